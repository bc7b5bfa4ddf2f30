// Robolectric shadow standing in for the natives of SercomRestClient in the maker's library "cpefull" (not here): the
// REST API of the Sercomm routers (models 3, 8, 14) and its helpers, answered by the simulated router (SimSercomm,
// SimCpeInterface), and the backend's history of the router's hosts.
package belnetor.dma.cpe.cpe_impl.CpeV3_sercom;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

import belnetor.dma.cpe.SimCpeInterface;
import belnetor.dma.cpe.SimSercomm;
import belnetor.dma.models.interface_.NativeCallbackListener;
import belnetor.dma.models.obj_.cpe.CPE_DeviceList;
import belnetor.dma.models.obj_.cpe.wifi.CPE_ScheduleWeeklyWifiStatus;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiSchedule;
import belnetor.dma.models.obj_.native_responses.Native_Response;

@Implements(SercomRestClient.class)
public class ShadowSercomRestClient {

    /** The listener has no methods: WPS results reach the app as answers to its requests. */
    @Implementation
    protected static void startListenUDPMessageVox30Sercomm(SercomRestClient.wpsResultListener callback) {
    }

    @Implementation
    protected static int initNativeWrapper(NativeCallbackListener nativeCallback) {
        return SimCpeInterface.initNativeWrapper(nativeCallback);
    }

    @Implementation
    protected static void startSpeedTest(String uploadPath, String downloadPath) {
        SimCpeInterface.startSpeedTest();
    }

    @Implementation
    protected static String getCertificate() {
        return SimSercomm.getCertificate();
    }

    @Implementation
    protected static void getSpeedTestStatus() {
        SimCpeInterface.getSpeedTestStatus();
    }

    @Implementation
    protected static void stopSpeedTest() {
        SimCpeInterface.stopSpeedTest();
    }

    @Implementation
    protected static CPE_ScheduleWeeklyWifiStatus createScheduleWeeklyWifiStatus(List<CPE_WifiSchedule> cpeWifiScheduleList) {
        return SimSercomm.createScheduleWeeklyWifiStatus(cpeWifiScheduleList);
    }

    @Implementation
    protected static CPE_DeviceList getBackendDeviceHistory() {
        return SimSercomm.getBackendDeviceHistory();
    }

    @Implementation
    protected static Native_Response sendHttpRequest(int request_method, String endPointUri, String json, boolean secure_connection, boolean force_no_check) {
        return SimSercomm.sendHttpRequest(request_method, endPointUri, json, secure_connection, force_no_check);
    }

    @Implementation
    protected static String getMD5Hash(String hash) {
        return SimSercomm.md5(hash);
    }
}
