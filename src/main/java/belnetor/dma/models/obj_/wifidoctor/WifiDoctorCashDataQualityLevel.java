/*
 * Realm record storing the last quality-level integer for a CPE, keyed by serial number, so a
 * serial has at most one stored row.
 */
package belnetor.dma.models.obj_.wifidoctor;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class WifiDoctorCashDataQualityLevel extends RealmObject {

    @PrimaryKey
    private String cpeSerialNumber;
    private int lastQualityLevel;

    /**
     * Realm uses this no-argument form; the serial stays null here, and lastQualityLevel starts at
     * -1, as in the other constructor.
     */
    public WifiDoctorCashDataQualityLevel() {
        lastQualityLevel = -1;
    }

    public WifiDoctorCashDataQualityLevel(String cpeSerialNumber) {
        this.lastQualityLevel = -1;
        this.cpeSerialNumber = cpeSerialNumber;
    }

    public String getCpeSerialNumber() {
        return cpeSerialNumber;
    }

    public int getLastQualityLevel() {
        return lastQualityLevel;
    }

    public void setLastQualityLevel(int lastQualityLevel) {
        this.lastQualityLevel = lastQualityLevel;
    }
}
