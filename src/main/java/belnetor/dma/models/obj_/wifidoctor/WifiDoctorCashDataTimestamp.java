/*
 * Realm record keeping a single long timestamp per CPE serial number, the primary key, so one
 * serial never has two rows.
 */
package belnetor.dma.models.obj_.wifidoctor;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class WifiDoctorCashDataTimestamp extends RealmObject {

    @PrimaryKey
    private String cpeSerialNumber;
    private long lastTimestamp;

    public WifiDoctorCashDataTimestamp() {
        // Unlike the sibling records, this starts at 0 rather than -1, and reads as 0L until
        // setLastTimestamp is called.
        this.lastTimestamp = 0L;
    }

    public WifiDoctorCashDataTimestamp(String cpeSerialNumber) {
        this.lastTimestamp = 0L;
        this.cpeSerialNumber = cpeSerialNumber;
    }

    public String getCpeSerialNumber() {
        return cpeSerialNumber;
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }
}
