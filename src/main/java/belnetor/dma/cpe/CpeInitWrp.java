/*
 * Declares the cpefull JNI calls for discovering a CPE, opening connections to it, loading secure
 * configuration and creating, storing or applying client certificates. It also defines the
 * callback interface that native code uses to report network events. The callback is handed over
 * through setSmapiEventCallback.
 */
package belnetor.dma.cpe;

import java.util.HashMap;

import belnetor.dma.models.obj_.native_responses.Native_Response;

public class CpeInitWrp
{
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

    public static native Native_Response discoveryCPE(final String deviceSerial, final String modelName, final String countryCode);
    public static native int setupCPEConnections(final String type, final int connectionType, final String cpeAddress, final boolean isSSL, final String cpePort, final String password);
    public static native void setSmapiEventCallback(final SmapiNetworkEventCallback callback);
    public static native int loadSecureConfigurations(final String deviceType);
    public static native int createNewCertificate(final String ossl_CNF,final String certificateSerial,final String certificateSerialHex,final String certificateName,final String certificateID,final byte[] pfxData);
    public static native int storeClientCertificate(final String keyAlias, final String KeyAliasPassword, final String deviceModel, final String certificateSerial, final byte[] pfxData);
    public static native int configureCertificate(final String certificateAliasName, final String serial, final byte[] certificate);

    /**
     * Implemented by the app and registered with setSmapiEventCallback. The request method
     * receives the HTTP method; the response method receives the body text. Both methods receive
     * the session id, the status code and the headers as a HashMap.
     */
    public interface SmapiNetworkEventCallback
    {
        void onSmapiNetworkEventRequestReceived(String eventSessionID, String requestMethod, int statusCode, HashMap<String, String> httpHeaders);
        void onSmapiNetworkEventResponseReceived(String eventSessionID, int statusCode, String contentData, HashMap<String, String> httpHeaders);
    }

}
