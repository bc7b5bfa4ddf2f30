package belnetor.dma.models.obj_.native_responses;

import java.nio.charset.StandardCharsets;

/**
 * Error returned from a native call. The defaults are code "-1", an empty message and err 0, and
 * the byte-array constructor keeps them for any null array.
 */
public class Error_Response {

    private String code = "-1";
    private String msg = "";
    private int err = 0;

    /**
     * Constructor for a response with code, message and error code
     *
     * @param code Error code from ubus
     * @param msg  Error message from ubus
     * @param err  Error code from ubus
     */
    public Error_Response(String code, String msg, int err) {
        this.code = code;
        this.msg = msg;
        this.err = err;
    }

    /**
     * Constructor for a response whose code and message are given as UTF-8 byte arrays
     *
     * @param codeBts Error code from ubus as byte array
     * @param msgBts  Error message from ubus as byte array
     * @param err     Error code from ubus
     */
    public Error_Response(byte[] codeBts, byte[] msgBts, int err) {
        // A null array leaves the default value in place rather than producing a null string.
        if (codeBts != null)
            this.code = new String(codeBts, StandardCharsets.UTF_8);
        if (msgBts != null)
            this.msg = new String(msgBts, StandardCharsets.UTF_8);

        this.err = err;
    }


    /**
     * This function generates an Error_Response object when a response cannot be mapped into the
     * specified model class.
     *
     * @param returnType The model of the request/response
     * @return Error_Response object with code "malformedCPEResponse" and the provided information.
     */
    public static Error_Response getMalformedCPEResponseError(Class returnType) {
        // getCanonicalName returns null for anonymous and local classes, which puts the text
        // "null" in the message. A null returnType throws NullPointerException.
        return new Error_Response("malformedCPEResponse", "Unable to cast the response into " +
                returnType.getCanonicalName(), 0);
    }

    /**
     * @return error response for a failed cpe discovery
     */
    public static Error_Response getUnkwnownCPEError() {
        // Both factory errors use err 0, so only the string code tells them apart.
        return new Error_Response("unknownCPE", "cpe discovery failed", 0);
    }


    public String getCode() {
        return code;
    }

    public int getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "Error_Response{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", err_code='" + err + '\'' +
                '}';
    }
}
