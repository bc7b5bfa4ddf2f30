/*
 * Declares static JNI entry points into the cpefull native library for backend work: connection
 * setup, device registration, forced-update checks, WiFi doctor queries, remote-access state,
 * discount requests, diagnostic URLs and notification clearing. Most calls return a
 * Native_Response; others return raw bytes, a boolean, a String or an int. The static initializer
 * loads the library when the class is first initialized. A load failure is swallowed, so the class
 * still initializes, and the first native call then throws UnsatisfiedLinkError.
 */
package belnetor.dma.cpe;

import belnetor.dma.models.obj_.backend.VoxNotifications;
import belnetor.dma.models.obj_.native_responses.Native_Response;
import belnetor.dma.models.obj_.util.PushNotificationPlatform;

public class CpeBackendWrp
{
    /**
     * Loading the same library again in the same class loader is a no-op, so several wrapper
     * classes can each run this block safely.
     */
    static
    {
        try
        {
            System.loadLibrary("cpefull");
        } catch (UnsatisfiedLinkError e)
        {
            e.getMessage();
        }
    }

    public static native int setupBackendConnections(final String deviceSerial);
    public static native Native_Response registerVoxOnBackend(final boolean isMasterVox, final String token, final String ip, final String serial, final String sku_hw, final String sku_sw, final String oem, final String model, final String ssid,final String bssid, final VoxNotifications notification, final PushNotificationPlatform platform, final String voxUUID, final boolean bGosmap, final int backendPort, final String backendHostname);
    public static native Native_Response getForcedUpdateStatus(final String device_serial, final String device_model, final String hardwareVersion, final String oem_name, final String sku_hw, final String sku_sw, final String bssid, final String countryCode, final String langCode, final VoxNotifications notifications, final PushNotificationPlatform platform, final int versionCode, final String versionName, final String deviceId);
    /**
     * Blocking calls; WifiDoctorManager invokes these four on the io scheduler and decodes each
     * Native_Response through CpeCommunicationManager.
     */
    public static native Native_Response getWifiDoctorBatchId(final String serialNumber);
    public static native Native_Response getWifiDoctorQualityLevel(final String serialNumber, final String batchId, final String testId);
    public static native Native_Response getWifiDoctorPreview(final String serialNumber, final String batchId);
    public static native Native_Response getWifiDoctorTips(final String serialNumber, final String batchId, final String testId);
    /**
     * Unlike most of these calls, this pair returns raw bytes rather than a Native_Response, so
     * callers do their own decoding.
     */
    public static native byte[] getVodafoneStartUrl(final String serial, final String mac, final boolean bPost, final String postFields);
    public static native byte[] getVodafoneStartUniqueId(final String serial);
    public static native boolean isDDURemoteAccessEnable(final String serial);
    public static native boolean setDDURemoteAccessStatus(final String serial, final boolean enable);
    public static native Native_Response getAthenaDiscount(final String cust_id, final String cust_origin,final String entityId, final String serial);
    public static native Native_Response sendAthenaDiscount(final String cust_id, final String cust_origin,final String entityId, final String serial);
    public static native String createDiagnosticURL(final String cust_id, final String clientId,final String entityId, final int port);
    public static native boolean clearVoxNotification(final String clientId);
}
