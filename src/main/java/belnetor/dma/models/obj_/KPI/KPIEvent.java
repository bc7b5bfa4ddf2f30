/*
 * Holds the common KPI event data: source file, OS and its version, box serial number and
 * firmware, app version, MAC address, session id, timestamp and opco. KPIAppUsage and KPIError
 * rebuild these fields from an existing instance through its getters. Only the MAC address,
 * session id, source file and timestamp have setters.
 */
package belnetor.dma.models.obj_.KPI;

import java.util.Date;

public class KPIEvent {
    private String sourceFile;

    private String os;

    private String osVersion;

    private String voxSerialNumber;

    private String voxFirmwareVersion;

    private String appVersion;

    private String macAddress;

    private long sessionId;

    /**
     * Stored by reference: the Date passed in is not copied, so mutating it afterwards also
     * changes this event's timestamp.
     */
    private Date timeStamp;

    private String opco;

    public KPIEvent(String sourceFile, String os, String osVersion, String voxSerialNumber, String voxFirmwareVersion,
                    String appVersion, String macAddress, long sessionId, Date timeStamp, String opco) {
        this.sourceFile = sourceFile;
        this.os = os;
        this.osVersion = osVersion;
        this.voxSerialNumber = voxSerialNumber;
        this.voxFirmwareVersion = voxFirmwareVersion;
        this.appVersion = appVersion;
        this.macAddress = macAddress;
        this.sessionId = sessionId;
        this.timeStamp = timeStamp;
        this.opco = opco;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getOpco() {
        return opco;
    }

    public String getOs() {
        return os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String getSourceFile() {
        return sourceFile;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public String getVoxFirmwareVersion() {
        return voxFirmwareVersion;
    }

    public String getVoxSerialNumber() {
        return voxSerialNumber;
    }

    /**
     * The name differs from the getter, but it writes the same field that getMacAddress reads.
     */
    public void setMyMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setSourceFile(String sourceFile) {
        this.sourceFile = sourceFile;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }
}
