package belnetor.dma.models.obj_.db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Class used by Realm for saving client certificate configurations
 */

public class CpeClientConfig extends RealmObject {

    @PrimaryKey
    private String cpeSerial;
    private String localId;
    private String clientCertPath;
    private String clientPrivateKeyPath;

    /**
     * Realm creates instances through this no-argument constructor, so it has to stay public.
     */
    public CpeClientConfig() {
    }

    /**
     * Copies the four values into a new object built with the constructor, which Realm does not
     * manage, so it keeps working apart from the Realm it came from. A null argument throws
     * NullPointerException.
     */
    public static CpeClientConfig cloneObject(CpeClientConfig clientConfig){
        return new CpeClientConfig(clientConfig.getCpeSerial(), clientConfig.getLocalId(),
                clientConfig.getClientCertPath(), clientConfig.getClientPrivateKeyPath());
    }

    /**
     *
     * @param cpeSerial the vox serial number
     * @param localId the local id
     * @param clientCertPath Client certificate path
     * @param clientPrivateKeyPath Client private key path
     */
    public CpeClientConfig(String cpeSerial, String localId, String clientCertPath, String clientPrivateKeyPath) {
        this.cpeSerial = cpeSerial;
        this.localId = localId;
        this.clientCertPath = clientCertPath;
        this.clientPrivateKeyPath = clientPrivateKeyPath;
    }

    /**
     * @return the client certificate path
     */
    public String getClientCertPath() {
        return clientCertPath;
    }

    /**
     * @return the client private key path
     */
    public String getClientPrivateKeyPath() {
        return clientPrivateKeyPath;
    }

    /**
     * @return the vox serial number
     */
    public String getCpeSerial() {
        return cpeSerial;
    }

    /**
     * @return the local id
     */
    public String getLocalId() {
        return localId;
    }

    /**
     * Prints only the serial and the local id; the certificate and private key paths are left out
     * of the text.
     */
    @Override
    public String toString() {
        return "CpeClientConfig: vox serial: " + cpeSerial + " - local id: " + localId;
    }
}
