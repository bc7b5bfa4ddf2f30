/*
 * Realm record holding one last-comparison integer per CPE serial number; the serial is the
 * primary key, so each serial maps to at most one stored row.
 */
package belnetor.dma.models.obj_.wifidoctor;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class WifiDoctorCashDataComparison extends RealmObject {

    @PrimaryKey
    private String cpeSerialNumber;
    private int lastComparison;

    /**
     * Both constructors start lastComparison at -1, and it keeps that value until
     * setLastComparison replaces it.
     */
    public WifiDoctorCashDataComparison() {
        lastComparison = -1;
    }

    public WifiDoctorCashDataComparison(String cpeSerialNumber) {
        this.lastComparison = -1;
        this.cpeSerialNumber = cpeSerialNumber;
    }

    public String getCpeSerialNumber() {
        return cpeSerialNumber;
    }

    public int getLastComparison() {
        return lastComparison;
    }

    public void setLastComparison(int lastComparison) {
        this.lastComparison = lastComparison;
    }
}
