package belnetor.dma.models.obj_.native_responses;

/**
 * HTTP status codes, plus two backend values, 9001 and 9003, that lie outside the 200 to 299
 * range. isSuccessful therefore never treats those two as success.
 */
public class HttpResponseCode {

    /**
     * HTTP methods in integer presentation
     */
    public enum httpMethod {
        //@formatter:off
        GET(0),
        /**
         * fromInt matches on these integer values, not on the declaration order, so the constants
         * can be reordered without changing their numbers. Every value must stay unique: with a
         * duplicate, fromInt always returns the first constant declared with that number.
         */
        PUT(1),
        POST(2),
        PATCH(3),
        DELETE(4);
        //@formatter:on

        private int _value;

        httpMethod(int value) {
            _value = value;
        }

        /**
         * @param i integer presentation of HttpResponseCode.method
         * @return Corresponding HTTP method otherwise null
         */
        public static httpMethod fromInt(int i) {
            // Linear scan over values(), which copies the constant array on each call; with five
            // constants this cost is negligible.
            for (httpMethod b : httpMethod.values()) {
                if (b.getValue() == i) {
                    return b;
                }
            }
            // An unknown integer, for example 5 or -1, gives null. Check the result before using
            // it in a switch, because switching on null throws NullPointerException.
            return null;
        }

        public int getValue() {
            return _value;
        }
    }

    /**
     * Checks if {@link Native_Response} returned http code is on the range of successful codes
     *
     * @param resp the response to check
     * @return true if http code is between [200 - 300)
     */
    public static boolean isSuccessful(Native_Response resp) {
        // A null response counts as unsuccessful. The range is half-open: 200 and 299 pass and 300
        // fails. For example, 204 NO_CONTENT is a success, while 9001 and 304 are not.
        return (resp != null && (resp.getHttp_code() >= 200 && resp.getHttp_code() < 300));
    }

    /**
     * 200 OK
     * <p>
     * The request has succeeded. The information returned with the response is dependent on the method used in the request, as follows:
     * <ul>
     * <li>GET    an entity corresponding to the requested resource is sent in the response;</li>
     * <li>HEAD    the response should only contain header information, and no entity-body;</li>
     * <li>POST    an entity describing or containing the result of the action;</li></ul></p>
     */
    public static final int OK = 200;

    /**
     * 201 Created
     * <p>
     * The request has been fulfilled and resulted in a new resource being created. The newly created resource can be referenced by the URI(s) returned in the entity of the response, with the most specific URI for the resource given by a Location header field. The response should include an entity containing a list of resource characteristics and location(s) from which the user or user agent can choose the one most appropriate. The entity format is specified by the media type given in the Content-Type header field. The origin server must create the resource before returning the 201 status code. If the action cannot be carried out immediately, the server should respond with 202 (Accepted) response instead.<br/><br/>
     * A 201 response MAY contain an ETag response header field indicating the current value of the entity tag for the requested variant just created
     * </p>
     */
    public static final int CREATED = 201;

    /**
     * 202 Accepted
     * <p>
     * The request has been accepted for processing, but the processing has not been completed. The request might or might not eventually be acted upon, as it might be disallowed when processing actually takes place. There is no facility for re-sending a status code from an asynchronous operation such as this.
     * <br/>
     * The 202 response is intentionally non-committal. Its purpose is to allow a server to accept a request for some other process (perhaps a batch-oriented process that is only run once per day) without requiring that the user agent’s connection to the server persist until the process is completed. The entity returned with this response should include an indication of the request’s current status and either a pointer to a status monitor or some estimate of when the user can expect the request to be fulfilled
     * </p>
     */
    public static final int ACCEPTED = 202;

    /**
     * 204 No Content
     * <p>
     * The server has fulfilled the request but does not need to return an entity-body, and might want to return updated meta-information in the form of entity headers. If the client is a user agent, it SHOULD NOT change its document view from that which caused the request to be sent. <br/>
     * This response is primarily intended to allow input for actions to take place without causing a change to the user agent’s active document view, although any new or updated meta-information SHOULD be applied to the document currently in the user agent’s active view.<br/>
     * The 204 response MUST NOT include a message-body, and thus is always terminated by the first empty line after the header fields.
     * </p>
     */
    public static final int NO_CONTENT = 204;

    /**
     * 400 Bad Request
     * <p>
     * The request could not be understood by the server due to malformed syntax. The client SHOULD NOT repeat the request without modifications.
     * </p>
     */
    public static final int BAD_REQUEST = 400;

    /**
     * 401 Unauthorized
     * <p>
     * The request requires user authentication. The response must include a WWW-Authenticate header field containing a challenge applicable to the requested resource. The client may repeat the request with a suitable Authorization header field. If the request already included Authorization credentials, then the 401 response indicates that authorization has been refused for those credentials. If the 401 response contains the same challenge as the prior response, and the user agent has already attempted authentication at least once, then the user SHOULD be presented the entity that was given in the response, since that entity might include relevant diagnostic information
     * </p>
     */
    public static final int UNAUTHORIZED = 401;

    /**
     * 403 Forbidden
     * <p>
     * The server understood the request, but is refusing to fulfill it. Authorization will not help and the request SHOULD NOT be repeated. If the request method was not HEAD and the server wishes to make public why the request has not been fulfilled, it SHOULD describe the reason for the refusal in the entity. If the server does not wish to make this information available to the client, the status code 404 (Not Found) can be
     * used instead.
     * </p>
     */
    public static final int FORBIDDEN = 403;

    /**
     * 404 Not Found
     * <p>
     * The server has not found anything matching the Request-URI. No indication is given of whether the condition is temporary or permanent. The 410 (Gone) status code SHOULD be used if the server knows, through some internally configurable mechanism, that an old resource is permanently unavailable and has no forwarding address. This status code is commonly used when the server does not wish to reveal exactly why the request has been refused, or when no other response is applicable.
     * </p>
     */
    public static final int NOT_FOUND = 404;

    /**
     * 408 Request Timeout
     */
    public static final int REQUEST_TIMEOUT = 408;

    /**
     * 412 Precondition Failed
     * <p>
     * The precondition given in one or more of the request-header fields evaluated to false when it was tested on the server. This response code allows the client to place preconditions on the current resource metainformation (header field data) and thus prevent the requested method from being applied to a resource other than the one intended.
     * </p>
     */
    public static final int PRECONDITION_FAILED = 412;

    /**
     * 423 Locked
     * <p>
     * The source or destination resource of a method is locked
     * <p/>
     */
    public static final int LOCKED = 423;

    /**
     * 500 Internal Server Error
     * <p>
     * The server encountered an unexpected condition which prevented it from fulfilling the request.
     * </p>
     */
    public static final int INTERNAL_SERVER_ERROR = 500;

    /**
     * 503 Service Unavailable
     * <p>
     * The server is currently unable to handle the request due to a temporary overloading or maintenance of the server. The implication is that this is a temporary condition which will be alleviated after some delay. If known, the length of the delay MAY be indicated in a Retry-After header. If no Retry-After is given, the client SHOULD handle the response as it would for a 500 response. <br/><br/>
     * Note: The existence of the 503 status code does not imply that a server must use it when becoming overloaded. Some servers may wish to simply refuse the connection.
     * </p>
     */
    public static final int SERVER_UNAVAILABLE = 503;

    /**
     * 504 Gateway Timeout
     */
    public static final int SERVER_TIMEOUT_ERROR = 504;

    /**
     * error code from coCus backend when username or password is not found in request body
     */
    public static final int USERNAME_OR_PASSWORD_MISSING = 9001;
    /**
     * other FASTER error code from coCus backend
     */
    public static final int OTHER_FASTER_ERROR = 9003;
}
