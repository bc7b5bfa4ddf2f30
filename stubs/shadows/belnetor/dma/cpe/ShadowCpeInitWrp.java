// Robolectric shadow standing in for the natives of CpeInitWrp in the maker's library "cpefull" (not here): connection
// and certificate setup and discovery, answered by the simulated router (SimNative).
package belnetor.dma.cpe;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import belnetor.dma.models.obj_.native_responses.Native_Response;

@Implements(CpeInitWrp.class)
public class ShadowCpeInitWrp {

    @Implementation
    protected static Native_Response discoveryCPE(String trustStore, String gateway, String addresses) {
        return SimNative.discoveryCPE(trustStore, gateway, addresses);
    }

    @Implementation
    protected static int setupCPEConnections(String apiPrefix, int model, String trustStore, boolean remote, String alias, String backupDir) {
        return SimNative.setupCPEConnections(apiPrefix, model, trustStore, remote, alias, backupDir);
    }

    @Implementation
    protected static void setSmapiEventCallback(CpeInitWrp.SmapiNetworkEventCallback callback) {
        SimNative.call(s -> s.smapiCallback = callback);
    }

    @Implementation
    protected static int loadSecureConfigurations(String configuration) {
        return SimNative.loadSecureConfigurations(configuration);
    }

    @Implementation
    protected static int createNewCertificate(String opco, String serial, String serialHex, String certPath, String keyPath, byte[] secret) {
        return SimNative.createNewCertificate(opco, serial, serialHex, certPath, keyPath, secret);
    }

    @Implementation
    protected static int storeClientCertificate(String certPath, String keyPath, String certPem, String keyPem, byte[] secret) {
        return SimNative.storeClientCertificate(certPath, keyPath, certPem, keyPem, secret);
    }

    @Implementation
    protected static int configureCertificate(String certPath, String keyPath, byte[] secret) {
        return SimNative.configureCertificate(certPath, keyPath, secret);
    }
}
