// Robolectric shadow standing in for the natives of CpeBackendWrp in the maker's library "cpefull" (not here): the
// operator's backends, answered by the simulated backends (SimNative). Synchronous, as the natives are.
package belnetor.dma.cpe;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import belnetor.dma.models.obj_.backend.VoxNotifications;
import belnetor.dma.models.obj_.native_responses.Native_Response;
import belnetor.dma.models.obj_.util.PushNotificationPlatform;

@Implements(CpeBackendWrp.class)
public class ShadowCpeBackendWrp {

    @Implementation
    protected static int setupBackendConnections(String trustStore) {
        return SimNative.setupBackendConnections(trustStore);
    }

    @Implementation
    protected static Native_Response registerVoxOnBackend(boolean a, String b, String c, String d, String e, String f, String g, String h, String i,
                                                          String j, VoxNotifications k, PushNotificationPlatform l, String m, boolean n, int o, String p) {
        return SimNative.registerVoxOnBackend(a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p);
    }

    @Implementation
    protected static Native_Response getForcedUpdateStatus(String a, String b, String c, String d, String e, String f, String g, String h, String i,
                                                           VoxNotifications j, PushNotificationPlatform k, int l, String m, String n) {
        return SimNative.getForcedUpdateStatus(a, b, c, d, e, f, g, h, i, j, k, l, m, n);
    }

    @Implementation
    protected static Native_Response getWifiDoctorBatchId(String serial) {
        return SimNative.getWifiDoctorBatchId(serial);
    }

    @Implementation
    protected static Native_Response getWifiDoctorQualityLevel(String serial, String batchId, String testId) {
        return SimNative.getWifiDoctorQualityLevel(serial, batchId, testId);
    }

    @Implementation
    protected static Native_Response getWifiDoctorPreview(String serial, String batchId) {
        return SimNative.getWifiDoctorPreview(serial, batchId);
    }

    @Implementation
    protected static Native_Response getWifiDoctorTips(String serial, String batchId, String testId) {
        return SimNative.getWifiDoctorTips(serial, batchId, testId);
    }

    @Implementation
    protected static byte[] getVodafoneStartUrl(String serial, String uniqueId, boolean mobileData, String client) {
        return SimNative.getVodafoneStartUrl(serial, uniqueId, mobileData, client);
    }

    @Implementation
    protected static byte[] getVodafoneStartUniqueId(String serial) {
        return SimNative.getVodafoneStartUniqueId(serial);
    }

    @Implementation
    protected static boolean isDDURemoteAccessEnable(String id) {
        return SimNative.isDDURemoteAccessEnable(id);
    }

    @Implementation
    protected static boolean setDDURemoteAccessStatus(String id, boolean enable) {
        return SimNative.setDDURemoteAccessStatus(id, enable);
    }

    @Implementation
    protected static Native_Response getAthenaDiscount(String market, String speed, String serial, String mac) {
        return SimNative.getAthenaDiscount(market, speed, serial, mac);
    }

    @Implementation
    protected static Native_Response sendAthenaDiscount(String market, String speed, String serial, String mac) {
        return SimNative.sendAthenaDiscount(market, speed, serial, mac);
    }

    @Implementation
    protected static String createDiagnosticURL(String number, String account, String opco, int model) {
        return SimNative.createDiagnosticURL(number, account, opco, model);
    }

    @Implementation
    protected static boolean clearVoxNotification(String type) {
        return SimNative.clearVoxNotification(type);
    }
}
