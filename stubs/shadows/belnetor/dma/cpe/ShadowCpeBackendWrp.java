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

    /** Parameters as declared; BackendManager fills them in another order, which SimNative follows. */
    @Implementation
    protected static Native_Response registerVoxOnBackend(boolean isMasterVox, String token, String ip, String serial, String sku_hw, String sku_sw,
                                                          String oem, String model, String ssid, String bssid, VoxNotifications notification,
                                                          PushNotificationPlatform platform, String voxUUID, boolean bGosmap, int backendPort,
                                                          String backendHostname) {
        return SimNative.registerVoxOnBackend(isMasterVox, token, ip, serial, sku_hw, sku_sw, oem, model, ssid, bssid, notification, platform,
                voxUUID, bGosmap, backendPort, backendHostname);
    }

    /** Parameters as declared; ForceAppUpdateManager fills them in another order, which SimNative follows. */
    @Implementation
    protected static Native_Response getForcedUpdateStatus(String device_serial, String device_model, String hardwareVersion, String oem_name,
                                                           String sku_hw, String sku_sw, String bssid, String countryCode, String langCode,
                                                           VoxNotifications notifications, PushNotificationPlatform platform, int versionCode,
                                                           String versionName, String deviceId) {
        return SimNative.getForcedUpdateStatus(device_serial, device_model, hardwareVersion, oem_name, sku_hw, sku_sw, bssid, countryCode, langCode,
                notifications, platform, versionCode, versionName, deviceId);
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
