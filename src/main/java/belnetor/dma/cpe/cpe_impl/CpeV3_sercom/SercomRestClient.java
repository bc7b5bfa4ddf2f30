/*
 * Sends HTTP requests through one private native method, sendHttpRequest, and interprets the
 * replies. doGet, doPost, doPut and doDelete reduce the URL to its path before that call, and
 * postJSONRPC wraps a method name in a JSON-RPC 2.0 body posted to a fixed path.
 * isReallySuccessful checks a reply that passed the HTTP-level test for an error node in its JSON
 * body. checkVox30SercommBooleanResult stores that verdict as a Boolean on the reply. The
 * remaining natives cover speed tests, UDP listening, schedules and device history.
 */
package belnetor.dma.cpe.cpe_impl.CpeV3_sercom;

import android.net.Uri;
import android.util.Log;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import belnetor.dma.models.interface_.NativeCallbackListener;
import belnetor.dma.models.obj_.cpe.CPE_DeviceList;
import belnetor.dma.models.obj_.cpe.wifi.CPE_ScheduleWeeklyWifiStatus;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiSchedule;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.native_responses.HttpResponseCode;
import belnetor.dma.models.obj_.native_responses.InternalErrorCode;
import belnetor.dma.models.obj_.native_responses.Native_Response;

public class SercomRestClient {

    static {
        // A failed load is only logged, so class initialization completes. getJSONFromResponse and
        // isReallySuccessful never call native code and stay usable.
        try {
            System.loadLibrary("cpefull");
        }catch(UnsatisfiedLinkError e){
            Log.e("SercomRestClient", "Native library cpefull could not be loaded", e);
        }
    }
    /**
     * A null reply becomes the default error response for the id. Otherwise the same reply object
     * is mutated: its id is set and its object becomes the Boolean verdict. On success errCode
     * becomes 0 and the HTTP code becomes 204, whatever was received, so a 200 with a clean body
     * is also reported as 204; on failure the received codes stay.
     */
    public static Native_Response checkVox30SercommBooleanResult(int vox30SercommResponseId, Native_Response sercommResponse) {
        if (sercommResponse == null) {
            sercommResponse = Native_Response.createDefaultV3SercommBooleanErrorResponse(vox30SercommResponseId);
        } else {
            //check if we are at boolean true result
            boolean isReallySuccess = isReallySuccessful(sercommResponse);
            if(isReallySuccess == true){
                sercommResponse.setErrCode(0);
                sercommResponse.setHttpCode(HttpURLConnection.HTTP_NO_CONTENT); //204
            }
            sercommResponse.setId(vox30SercommResponseId);
            sercommResponse.setObject(isReallySuccess);
        }
        return sercommResponse;
    }

    public static Native_Response doDelete(String url_path, String json) {
        // Only the decoded path of url_path is sent, and scheme, host and query are dropped. For
        // example, a URL with path /api/v1/wifi and query band=2 yields /api/v1/wifi.
        Uri uri = Uri.parse(url_path);
        String endPointUri = uri.getPath();
        return sendHttpRequest(HttpResponseCode.httpMethod.DELETE.getValue(),endPointUri, json, true,false);
    }

    /**
     * The only verb helper that lets the caller choose secure_connection; it never sends a body.
     */
    public static Native_Response doGet(String url_path,boolean secure_connection) {
        Uri uri = Uri.parse(url_path);
        String endPointUri = uri.getPath();
        return sendHttpRequest(HttpResponseCode.httpMethod.GET.getValue() ,endPointUri,null, secure_connection,false);
    }

    public static Native_Response doPost(String url_path, String json) { return doPost(url_path,json, true,false);}

    public static Native_Response doPut(String url_path, String json) {
        Uri uri = Uri.parse(url_path);
        String endPointUri = uri.getPath();
        return sendHttpRequest(HttpResponseCode.httpMethod.PUT.getValue(),endPointUri,json, true,false);
    }

    /**
     * The body may be a String or UTF-8 bytes. Any other type, or a null body, yields null, while
     * text that is not a JSON object throws JSONException.
     */
    public static JSONObject getJSONFromResponse(Native_Response _response) throws JSONException
    {
        JSONObject json_reply = null;
        String json_reply_STR = null;
        if (_response.getResponse() instanceof String)
            json_reply_STR = (String) _response.getResponse();
        else if (_response.getResponse() instanceof byte[])
            json_reply_STR = new String((byte[]) _response.getResponse(), StandardCharsets.UTF_8);

        if (json_reply_STR != null) {
            json_reply = new JSONObject(json_reply_STR); //throws JSONException
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("getJSONFromResponse - json:").append(json_reply.toString());
        }

        return json_reply;
    }
    /**
     * Returns true only when HttpResponseCode.isSuccessful passes and then one of these holds: the
     * status is 204; the body is null, empty, or neither String nor byte[]; or the JSON has no
     * top-level error key. For example, a 200 with body
     * {"error":{"code":"E1","message":"m","errorCode":5}} returns false and stores
     * Error_Response("E1","m",5); missing fields become "" or 0. A parse failure, or an error
     * value that is not an object, is logged and returns false.
     */
    public static boolean isReallySuccessful(Native_Response _response) {
        boolean _reallySuccessful = false;
        try {
            if (HttpResponseCode.isSuccessful(_response)) {
                if (_response.getHttp_code() == HttpURLConnection.HTTP_NO_CONTENT) { /* 204 */
                    return true;
                } else {
                    Object httpBodyObj = _response.getResponse();
                    if (httpBodyObj == null) {
                        return true;
                    }else {
                        if (httpBodyObj instanceof String && ((String)httpBodyObj).isEmpty()) {
                            return true;
                        } else if (httpBodyObj instanceof byte[] && ((byte[]) httpBodyObj).length == 0) {
                            return true;
                        }
                    }
                }

                JSONObject json_reply = getJSONFromResponse(_response);
                if (json_reply != null )
                {
                    if (json_reply.has("error")) //pattern : { "error" : {...}  }
                    {
                        JSONObject jsErrorNode = json_reply.getJSONObject("error");
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("Error Code: ").append(jsErrorNode.optString("code")).append(" - message: ").append(jsErrorNode.optString("message")).append(" - errorCode: ").append(jsErrorNode.optInt("errorCode"));
                        _response.setError_response(new Error_Response(jsErrorNode.optString("code"), jsErrorNode.optString("message"), jsErrorNode.optInt("errorCode")));
                    } else {
                        _reallySuccessful = true;
                    }
                }
                else {
                    _reallySuccessful = true;
                }
            }
        } catch (JSONException e) {
            Log.e("SercomRestClient", "isReallySuccessful - response body could not be parsed", e);
        }
        return _reallySuccessful;
    }
    public static Native_Response postJSONRPC(String method)
    {
        return postJSONRPC(method,null);
    }

    public static Native_Response doPost(String url_path, String json, boolean secure_connection, boolean force_no_check) {
        Uri uri = Uri.parse(url_path);
        String endPointUri = uri.getPath();
        return sendHttpRequest(HttpResponseCode.httpMethod.POST.getValue(), endPointUri, json,secure_connection,force_no_check);
    }

    /**
     * Each pair becomes a top-level string member beside jsonrpc and method, not a nested params
     * object. For example, method m with the pair {"id","7"} yields
     * {"jsonrpc":"2.0","method":"m","id":"7"}. Returns null if a pair is null or doPost returns
     * null, so callers must check.
     */
    public static Native_Response postJSONRPC(String method,List<String[]> jsonParms)
    {
        JSONObject request=null;
        Native_Response _return_response_json = null;
        try {
            request = new JSONObject().put("jsonrpc", "2.0").put("method", method);
            if (jsonParms != null)
            {
                for (String[] jsonPair : jsonParms) {
                    // A pair with fewer than two elements is caught here and skipped. A later pair
                    // with the same key, or with key jsonrpc or method, overwrites the earlier
                    // value.
                    try {
                        request = request.put(jsonPair[0], jsonPair[1]); //{ jsonPair[0] : jsonPair[1]}
                    } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                        Log.getStackTraceString(e);
                    }
                }
            }

            _return_response_json = doPost("/api/v1/jsonrpc", request.toString());

            // A 204 carries no body, so failing to read one is expected, and the reply is
            // rewritten as errCode 0 with HTTP 200.
            if ((_return_response_json.getHttp_code() == HttpURLConnection.HTTP_NO_CONTENT) && (_return_response_json.getErr_code() == InternalErrorCode.BODY_READING_FAILED))
            {
                _return_response_json.setErrCode(0);
                _return_response_json.setHttpCode(HttpURLConnection.HTTP_OK);
            }

        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

        return _return_response_json;
    }
    /**
     * Declares no methods; it only types the callback given to startListenUDPMessageVox30Sercomm.
     */
    public interface wpsResultListener{}

    public native static void startListenUDPMessageVox30Sercomm(wpsResultListener callback);

    public native static int initNativeWrapper(NativeCallbackListener nativeCallback);

    public native static void startSpeedTest(String uploadPath, String downloadPath);

    public native static String getCertificate();

    public native static void getSpeedTestStatus();

    public native static void stopSpeedTest();

    public native static CPE_ScheduleWeeklyWifiStatus createScheduleWeeklyWifiStatus(List<CPE_WifiSchedule> cpeWifiScheduleList);

    public native static CPE_DeviceList getBackendDeviceHistory();

    /**
     * Every verb helper above ends here. request_method is the int from
     * HttpResponseCode.httpMethod, and endPointUri is a path, not a full URL.
     */
    private native static Native_Response sendHttpRequest(int request_method, String endPointUri, String json,boolean secure_connection,boolean force_no_check);

    public native static String getMD5Hash(String Hash);
}
