/*
 * Holds a model ID and serial number for a paired CPE. CPE_Info's PairedCPE constructor reads its
 * serial number to fill the key and the display name.
 */
package belnetor.dma.models.obj_.cpe;

public class PairedCPE {

    private int modelID;
    private String serialNumber;

    /**
     * Nothing here checks the serial number, so null gets through to CPE_Info as its primary key.
     */
    public PairedCPE(int modelID, String serialNumber) {
        this.modelID = modelID;
        this.serialNumber = serialNumber;
    }

    public int getModelID() {
        return this.modelID;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setModelID(int modelID) {
        this.modelID = modelID;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public String toString() {
        return "PairedCPE{" +
                "modelID=" + modelID +
                ", serialNumber='" + serialNumber + '\'' +
                '}';
    }
}
