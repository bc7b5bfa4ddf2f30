/*
 * Wraps the result of one request in a single object: an integer id telling which request it
 * answers (one of the constants below), an untyped payload, an HTTP status, an error code, an
 * optional Error_Response and a wait time. Static factories build the common shapes, such as
 * boolean results, errors from a Throwable, and fixed 500 or 404 responses. Callers then test the
 * outcome through isSuccessfulResponse or getResponseCode. Every field stays mutable through
 * setters, so a response can be created first and filled in later.
 */
package belnetor.dma.models.obj_.native_responses;

/**
 * This class is used to standardize responses from cpe (dongle), and cloud.
 **/
public class Native_Response {

    /**
     * Request ids stored in the id field; code here compares them only by equality, as
     * isPairingResponse does, so two constants sharing a value could not be told apart.
     */
    public static final int DISCOVERY_ID = 0;
    public static final int START_PAIRING_ID = 1;
    public static final int PAIRING_RESULT_ID = 2;
    public static final int ACTIVATION_STATUS = 3;
    public static final int START_ACTIVATION = 4;
    public static final int CPE_INFO_ID = 5;
    public static final int WIFI_INFO_ID = 6;
    public static final int SET_WIFI_MAIN_ID = 7;
    public static final int DONGLE_SIM_INFO_ID = 8;
    public static final int DONGLE_SIM_PIN_STATUS_ID = 9;
    public static final int DONGLE_SIM_CONNECTION_INFO_ID = 10;
    public static final int WIFI_CHANNELS_ID = 11;
    public static final int LED_INFO_ID = 12;
    public static final int SET_LED_STATUS_ID = 13;
    public static final int WIFI_SCHEDULES_ID = 14;
    public static final int ADD_WIFI_SCHEDULES_ID = 15;
    public static final int MODIFY_WIFI_SCHEDULES_ID = 16;
    public static final int DELETE_WIFI_SCHEDULES_ID = 17;
    public static final int WPS_NEW_DEVICE_ID = 18;
    public static final int SET_WIFI_GUEST_ID = 19;
    public static final int SET_WIFI_SCHEDULER_STATUS_ID = 20;
    public static final int GET_NETWORK_SUMMARY_ID = 21;
    public static final int START_SPEEDTEST = 23;
    public static final int SPEEDTEST_STATUS = 24;
    public static final int STOP_WPS_ID = 25;
    public static final int GET_DEVICES_LIST = 26;
    public static final int GET_DEVICE_DETAILS = 27;
    public static final int BLOCK_UNLOCK_DEVICE = 28;
    public static final int CHANGE_DEVICE_INFO = 29;
    public static final int BOOST_UNBOOST_DEVICE = 30;
    public static final int GET_REPEATER_DEVICES_LIST = 31;
    public static final int SET_FON_STATUS_ID = 32;
    public static final int GET_CALL_LOG_ID = 33;
    public static final int CANCEL_CALL_LOG_ID = 34;
    public static final int SET_CALL_DISPLAYED_ID = 35;
    public static final int UPDATE_VOICE_SERVICES = 36;
    public static final int GET_VOICE_SERVICES = 37;
    public static final int GET_VOICE_LINES = 38;
    public static final int SET_DEFAULT_LINE_NUMBER = 39;
    public static final int GET_SYNC_SPEED_ID = 40;
    public static final int GET_SUPER_WIFI_STATUS_ID = 41;
    public static final int ACTIVATE_SUPER_WIFI_ID = 42;
    public static final int START_WIFI_DR_ONBOARDING = 43;

    public static final int WIFI_DOCTOR_PREVIEW_ID = 150;

    /**
     * Ids from 200 up use camelCase names but share the same int space as the constants above and
     * are carried in id the same way.
     */
    public static final int customerIDByNodeID = 200;
    public static final int passwordLessTokenByNodeID = 201;
    public static final int customerIDByAccountID = 202;
    public static final int passwordLessTokenByAccountID = 203;
    public static final int checkIfCustomerIsVerifiedID = 204;
    public static final int passwordLessTokenByEmailID = 205;
    public static final int getNodeListFromLocationID = 206;
    public static final int getInformationOnIndividualNodeID = 207;
    public static final int getClientDevicesFromLocationID = 208;
    public static final int getHomeNetworksFromLocationID = 209;
    public static final int createWiFiNetworkSSIDAndPasswordID = 210;
    public static final int claimingExtenderToAccountID = 211;
    public static final int renameExtenderID = 212;
    public static final int unclaimingExtenderToAccountID = 213;
    public static final int completeOnboardID = 214;
    public static final int obtainLocationID = 215;
    public static final int firmwareUpdateStatusID = 216;
    public static final int firmwareLocationUpgradeID = 217;
    public static final int updateMonitorModeID = 218;
    public static final int GET_NETWORK_SUMMARY_ID_FROM_DASHBOARD = 521;

    /*Tech Requests*/
    public static final int BACKEND_REGISTRATION = 300;   //device registration
    public static final int BACKEND_KEEP_ALIVE = 301;   //device keep alive
    public static final int GET_BACKEND_VOX_HISTORY = 302;    //get vox history
    public static final int CLEAR_BACKEND_NOTIFICATION = 303;    //clean backend notifications for user
    public static final int GET_DDU_REMOTE_STATUS = 304;    //get DDU Remote control status
    public static final int SET_DDU_REMOTE_STATUS = 305;    //set DDU remote control status
    public static final int GET_ATHENA_DISCOUNT = 306;   //get platform discount status
    public static final int SEND_ATHENA_DISCOUNT = 307;     //send discount status event to athena

    /**
     * Which request this answers; setId can change it after construction.
     */
    private int id;
    /**
     * Payload of any type that the caller must cast; createDefaultBooleanResponse, for example,
     * stores an autoboxed Boolean here.
     */
    private Object response;
    /**
     * 0 means no HTTP status is present, and getResponseCode then falls back to err_code.
     */
    private int http_code;
    /**
     * 0 means no error; isSuccessfulResponse requires it to be 0.
     */
    private int err_code;
    private Error_Response error_response;
    /**
     * Set only by the six-argument constructor and setWaitTime; otherwise it keeps Java's default
     * of 0.
     */
    private int wait_time;

    /**
     * Leaves wait_time at 0.
     */
    public Native_Response(int id, Object response, int http_code, int err_code, Error_Response error_response) {
        this.id = id;
        this.response = response;
        this.http_code = http_code;
        this.err_code = err_code;
        this.error_response = error_response;
    }

    public static Native_Response createDefaultBooleanResponse(int id, boolean res) {
        // true maps to HTTP 204 and false to 200, with err_code 0 in both cases, so the boolean
        // itself travels as the payload and a false result shows up only through getResponse, not
        // through the status.
        return new Native_Response(id, res, res ? 204 : 200, 0, null);
    }

    public static Native_Response createErrorResponseFromThrowable(int id, Throwable errorThrown) {
        // Marks failure with err_code -1 and no HTTP code, so getResponseCode returns -1 and
        // isSuccessfulResponse is false; the Error_Response holds the throwable's toString and
        // localized message with code 0. A null errorThrown throws NullPointerException here.
        return new Native_Response(id, null, 0, -1,
                new Error_Response(errorThrown.toString(), errorThrown.getLocalizedMessage(), 0));
    }

    public boolean isSuccessfulResponse(){
        // Both conditions must hold, so a non-zero err_code fails even when
        // HttpResponseCode.isSuccessful accepts the status.
        return (err_code == 0 && HttpResponseCode.isSuccessful(this));
    }

    public static boolean isSuccessfulResponse(Native_Response res){
        // Null-tolerant form: a null response counts as unsuccessful instead of throwing.
        return (res != null && res.isSuccessfulResponse());
    }

    /**
     * Like the five-argument constructor but also sets wait_time; note that wait_time comes before
     * error_response in the parameter order.
     */
    public Native_Response(int id, Object response, int http_code, int err_code, int wait_time, Error_Response error_response) {
        this.id = id;
        this.response = response;
        this.http_code = http_code;
        this.err_code = err_code;
        this.error_response = error_response;
        this.wait_time = wait_time;
    }

    /**
     * Empty response for the given id with no payload, codes or error, so getResponseCode returns
     * 0.
     */
    public Native_Response(int id) {
        this.id = id;
        this.response = null;
        this.http_code = 0;
        this.err_code = 0;
        this.error_response = null;
    }

    public int getErr_code() {
        return err_code;
    }

    public Error_Response getError_response() {
        return error_response;
    }

    public int getHttp_code() {
        return http_code;
    }

    public int getId() {
        return id;
    }

    public Object getResponse() {
        return response;
    }

    /**
     * Unifies the concept of HTTP and error codes
     * @return In case there is an Http code, returns it. Otherwise returns the error code
     */
    public int getResponseCode(){
        // Example: http_code 500 with err_code 0 gives 500; http_code 0 with err_code -1 gives -1.
        return (http_code == 0 ? err_code : http_code);
    }

    public int getWaitTime() {
        return wait_time;
    }

    public boolean isPairingResponse(){
        // Only ids 1 and 2 count as pairing responses.
        return (id == START_PAIRING_ID || id == PAIRING_RESULT_ID);
    }

    public void setErrCode(int err_code) {
        this.err_code = err_code;
    }

    public void setError_response(Error_Response error_response) {
        this.error_response = error_response;
    }

    public void setHttpCode(int http_code) {
        this.http_code = http_code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setObject(Object object) {
        this.response = object;
    }

    public void setWaitTime(int wait_time) {
        this.wait_time = wait_time;
    }

    @Override
    public String toString() {
        // The payload and wait_time are left out of the string.
        return "Native_Response{" +
                "id='" + id + '\'' +
                ", http_code=" + http_code +
                ", err_code=" + err_code +
                ", error_response=" + error_response +
                '}';
    }

    public static Native_Response createDefaultV3SercommBooleanErrorResponse(int id){
        // Boolean false payload with status 500 and err_code 0.
        return new Native_Response(id, false, 500, 0, null);
    }

    public static Native_Response createDefaultV3SercommErrorResponse(int id){
        // Delegates to createInternalErrorResponse, so both methods give the same 500 response
        // with no payload.
        return createInternalErrorResponse(id);
    }

    public static Native_Response createInternalErrorResponse(int id) {
        // err_code stays 0, so the failure is signalled only through the 500 status.
        return new Native_Response(id, null, 500, 0, null);
    }

    public static Native_Response createUnimplementedMethodResponse(int id) {
        // Status 404 with no payload and err_code 0.
        return new Native_Response(id, null, 404, 0, null);
    }
}
