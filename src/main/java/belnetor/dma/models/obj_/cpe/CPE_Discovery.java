/*
 * Holds the identity details reported for one discovered device and stores them as a Realm object
 * keyed by serial number. One constructor decodes raw byte arrays as UTF-8 text, and the other
 * takes ready-made strings. The MAC address and the default-password flag are marked @Ignore, so
 * they live only on the in-memory instance and are never written to Realm. Manufacturer, hardware
 * model and API prefix have no setters and are set only through a constructor.
 */
package belnetor.dma.models.obj_.cpe;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.nio.charset.Charset;

public class CPE_Discovery extends RealmObject{

    private int modelId;
    private String APIPrefix;
    private String apiVersion;
    private String hardwareModel;
    private String localId;
    private String manufacturer;
    private String opco;
    /**
     * Realm uses this as the primary key, so each stored record is identified by its serial
     * number.
     */
    @PrimaryKey
    private String serialNumber;

    /**
     * Ignored fields are not persisted, so a record read back from Realm does not carry the values
     * set here.
     */
    @Ignore
    private String myMacAddress = null;
    @Ignore
    private boolean isDefaultPassword;

    /**
     * Realm needs a public no-argument constructor to create instances when it reads records.
     */
    public CPE_Discovery() {
    }
    /**
     * Each non-null array is decoded as UTF-8, for example bytes 0x41 0x42 become "AB", and a null
     * array leaves its field null. This is the only constructor that sets the default-password
     * flag.
     */
    public CPE_Discovery(int modelId, byte[] manufacturer, byte[] apiVersion, byte[] hardwareModel,
                         byte[] serialNumber, byte[] localId, byte[] APIPrefix, byte[] opco,
                         boolean isDefaultPassword) {
        this.modelId = modelId;
        if(manufacturer != null){
            this.manufacturer = new String(manufacturer, Charset.forName("UTF-8"));
        }
        if(apiVersion != null){
            this.apiVersion = new String(apiVersion, Charset.forName("UTF-8"));
        }
        if(hardwareModel != null){
            this.hardwareModel = new String(hardwareModel, Charset.forName("UTF-8"));
        }
        if(serialNumber != null){
            this.serialNumber = new String(serialNumber, Charset.forName("UTF-8"));
        }
        if(localId != null){
            this.localId = new String(localId, Charset.forName("UTF-8"));
        }
        if(APIPrefix != null){
            this.APIPrefix = new String(APIPrefix, Charset.forName("UTF-8"));
        }
        if(opco != null){
            this.opco = new String(opco, Charset.forName("UTF-8"));
        }
        this.isDefaultPassword = isDefaultPassword;
    }
    /**
     * Strings are stored as given, with no decoding. The default-password flag stays false and the
     * MAC address stays null.
     */
    public CPE_Discovery(int modelId, String manufacturer, String apiVersion, String hardwareModel,
                         String serialNumber, String localId, String APIPrefix, String opco) {
        this.modelId = modelId;
        this.manufacturer = manufacturer;
        this.apiVersion = apiVersion;
        this.hardwareModel = hardwareModel;
        this.serialNumber = serialNumber;
        this.localId = localId;
        this.APIPrefix = APIPrefix;
        this.opco = opco;
    }

    public String getAPIPrefix() {
        return APIPrefix;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getHardwareModel() {
        return hardwareModel;
    }

    public String getLocalId() {
        return localId;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public int getModelId() {
        return modelId;
    }

    public String getMyMacAddress() {
        return myMacAddress;
    }

    public String getOpco() {
        return opco;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isDefaultPassword() {
        return isDefaultPassword;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    /**
     * The MAC address is ignored by Realm, so this value is lost once the object is stored and
     * loaded again.
     */
    public void setMyMacAddress(String myMacAddress) {
        this.myMacAddress = myMacAddress;
    }

    public void setOpco(String opco) {
        this.opco = opco;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Ignored fields are printed too, so the output shows in-memory state that Realm does not
     * store.
     */
    @Override
    public String toString() {
        return "CPE_Discovery{" +
                "modelId=" + modelId +
                ", APIPrefix='" + APIPrefix + '\'' +
                ", apiVersion='" + apiVersion + '\'' +
                ", hardwareModel='" + hardwareModel + '\'' +
                ", localId='" + localId + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", opco='" + opco + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", myMacAddress='" + myMacAddress + '\'' +
                ", isDefaultPassword=" + isDefaultPassword +
                '}';
    }
}
