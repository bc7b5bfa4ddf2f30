/*
 * Persists one speed test result per serial number through Realm, holding the download speed,
 * upload speed and a timestamp as plain fields read and written by getters and setters.
 */
package belnetor.dma.models.obj_.db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CPE_SpeedTestResult extends RealmObject{

    /**
     * Realm's primary key, so only one stored row can exist for each serial number.
     */
    @PrimaryKey
    private String serialNumber;

    private float downSpeed;

    private float upSpeed;

    private long timestamp;

    /**
     * Realm needs this public no-argument constructor to create instances when it reads rows back.
     */
    public CPE_SpeedTestResult() {
    }

    public CPE_SpeedTestResult(String serialNumber, float downSpeed, float upSpeed, long timestamp) {
        this.serialNumber = serialNumber;
        this.downSpeed = downSpeed;
        this.upSpeed = upSpeed;
        this.timestamp = timestamp;
    }

    public float getDownSpeed() {
        return downSpeed;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public float getUpSpeed() {
        return upSpeed;
    }

    public void setDownSpeed(float downSpeed) {
        this.downSpeed = downSpeed;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUpSpeed(float upSpeed) {
        this.upSpeed = upSpeed;
    }
}
