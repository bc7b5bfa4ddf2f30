/*
 * Tracks which home-screen requests are still pending so that a loading spinner stays on while any
 * of them runs. It keeps two separate trackers. One is a static map of message requests, shared by
 * every instance, whose entries start true and are cleared one by one. The other is a per-instance
 * map of card request types, which start false. addRequest turns the spinner on and marks a type
 * as running. requestEnded, or onErrorReceived for a known request id, clears that type and turns
 * the spinner off once no type is still marked.
 */
package belnetor.dma.ui.home.new_home;

import java.util.HashMap;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.connection.CPECommunicationException;
import belnetor.dma.models.obj_.native_responses.Native_Response;

class HomeRequestManager {
    public enum MessageRequest { DeviceConnectivityStatus, NetworkSummary, WiFiStatus, SipRegistration, CpeInfo}
    /**
     * Built once when the class loads, so the full-version check in getMessageRequestsDependencies
     * is read only at that moment; every caller then shares this single map.
     */
    private static final HashMap<MessageRequest, Boolean> requestsForMessage = getMessageRequestsDependencies();
    /**
     * Returns a new map with three entries set to true, plus NetworkSummary when the full version
     * is configured; CpeInfo is never added here.
     */
    public static HashMap<MessageRequest, Boolean> getMessageRequestsDependencies()
    {
        HashMap<MessageRequest, Boolean> requestList = new HashMap<>();
        requestList.put(MessageRequest.DeviceConnectivityStatus,true);
        requestList.put(MessageRequest.WiFiStatus,true);
        requestList.put(MessageRequest.SipRegistration,true);

        if(AppConfigurator.isPhoenixFullVersion())
        {
            requestList.put(MessageRequest.NetworkSummary,true);
        }

        return requestList;
    }
    /**
     * Works as a flag, not a counter: it sets the entry to false and returns true only if no entry
     * is still true. Example: starting from {DeviceConnectivityStatus, WiFiStatus,
     * SipRegistration} all true, the call for WiFiStatus returns false, and the third distinct
     * call returns true. A request that was absent is inserted as false and does not block the
     * result.
     */
    public static boolean decrementRequestsAndReturnIfRequestsEnded(MessageRequest request)
    {
        requestsForMessage.put(request,false);
        for (boolean isActive: requestsForMessage.values()) {
            if(isActive)
                return false;
        }
        return true;
    }
    /**
     * A value of true means that card is refreshing; the entries start false and change only
     * through addRequest and requestEnded.
     */
    private final HashMap<RequestType,Boolean> requestStatusList;
    private final HomeRequestCallBack callback;

    /**
     * Registers fifteen types as not refreshing, and CpeInfo as a sixteenth only when the Cocus
     * backend is configured.
     */
    public HomeRequestManager(HomeRequestCallBack callback) {
        this.callback = callback;
        requestStatusList = new HashMap<>();
        requestStatusList.put(RequestType.DeviceList,false);
        requestStatusList.put(RequestType.VoxCallLog,false);
        requestStatusList.put(RequestType.VoiceLineInfo,false);
        requestStatusList.put(RequestType.WifiDoctorPreview,false);
        requestStatusList.put(RequestType.WifiInfo,false);
        requestStatusList.put(RequestType.NetworkStatus,false);
        requestStatusList.put(RequestType.SuperWifi,false);
        requestStatusList.put(RequestType.AthenaStatus,false);
        requestStatusList.put(RequestType.Swat,false);
        requestStatusList.put(RequestType.WifiMainEdit,false);
        requestStatusList.put(RequestType.WifiGuestEdit,false);
        requestStatusList.put(RequestType.FonStatusEdit,false);
        requestStatusList.put(RequestType.SwatPause,false);
        requestStatusList.put(RequestType.Genie,false);
        requestStatusList.put(RequestType.SwatActiveImprovement,false);
        if(AppConfigurator.isCocusBackend())
            requestStatusList.put(RequestType.CpeInfo,false);

    }

    /**
     * Returns false for an empty map; one true entry is enough to return true.
     */
    private boolean isAtLeastOneCardRefreshing(){
        for (boolean isActive: requestStatusList.values()) {
            if(isActive)
                return true;
        }
        return false;
    }

    /**
     * The spinner callback fires on every call, even when other cards are already refreshing.
     */
    public void addRequest(RequestType requestType) {
        callback.onEditSpinner(true);
        requestStatusList.put(requestType,true);
    }

    // Maps the id of the failed request to the card that stops refreshing
    public void onErrorReceived(int errorState, int idRequest) {
        // Ids with no case below leave every flag unchanged, so a type marked through addRequest
        // whose failure arrives under another id keeps the spinner on.
        switch (idRequest){
            case Native_Response.GET_DEVICES_LIST:{
                requestEnded(RequestType.DeviceList);
                break;
            }
            case Native_Response.GET_CALL_LOG_ID:{
                requestEnded(RequestType.VoxCallLog);
                break;
            }
            case Native_Response.GET_VOICE_LINES:{
                requestEnded(RequestType.VoiceLineInfo);
                break;
            }
            case Native_Response.WIFI_DOCTOR_PREVIEW_ID:{
                requestEnded(RequestType.WifiDoctorPreview);
                break;
            }
            case Native_Response.WIFI_INFO_ID: {
                // A DB_INFO_NOT_FOUND error leaves WifiInfo marked as refreshing, so the spinner
                // stays on until requestEnded(WifiInfo) is called some other way; errorState is
                // checked only in this case.
                if (errorState!=CPECommunicationException.DB_INFO_NOT_FOUND)
                    requestEnded(RequestType.WifiInfo);
                break;
            }
            case Native_Response.GET_NETWORK_SUMMARY_ID_FROM_DASHBOARD:{
                requestEnded(RequestType.NetworkStatus);
                break;
            }
            case Native_Response.GET_SUPER_WIFI_STATUS_ID:{
                requestEnded(RequestType.SuperWifi);
                break;
            }
            case Native_Response.GET_SYNC_SPEED_ID:{
                requestEnded(RequestType.AthenaStatus);
                break;
            }
            case Native_Response.SET_WIFI_MAIN_ID:{
                requestEnded(RequestType.WifiMainEdit);
                break;
            }
            case Native_Response.SET_WIFI_GUEST_ID:{
                requestEnded(RequestType.WifiGuestEdit);
                break;
            }
            case Native_Response.SET_FON_STATUS_ID:{
                requestEnded(RequestType.FonStatusEdit);
                break;
            }
        }
    }



    /**
     * Marks the type as done even if it was never added, and calls onEditSpinner(false) each time
     * no card is left refreshing, so repeated ends can send several false calls.
     */
    public void requestEnded(RequestType requestType) {
        requestStatusList.put(requestType,false);

        if(!isAtLeastOneCardRefreshing())
            callback.onEditSpinner(false);
    }

    public enum RequestType { DeviceList,
        VoxCallLog,
        VoiceLineInfo,
        WifiDoctorPreview,
        WifiInfo,
        NetworkStatus,
        SuperWifi,
        Swat,
        Genie,
        AthenaStatus,
        WifiMainEdit,
        WifiGuestEdit,
        FonStatusEdit,
        SwatPause,
        SwatActiveImprovement,
        CpeInfo,
    }

    /**
     * Receives true when a refresh starts and false when the last running card ends.
     */
    public interface HomeRequestCallBack {
        void onEditSpinner(boolean enterLoading);
    }

    /**
     * Sets the request back to true, so decrementRequestsAndReturnIfRequestsEnded returns false
     * until this request is cleared again.
     */
    public static void addMessageRequest(MessageRequest request) {
        requestsForMessage.put(request, true);
    }
}
