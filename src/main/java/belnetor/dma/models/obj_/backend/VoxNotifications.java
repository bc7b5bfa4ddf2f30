/*
 * Stores a box's notification preferences as a Realm object. It has one boolean per notification
 * kind, plus a flag for whether the settings were registered with the backend, under an int
 * primary key. Every constructor sets the key to 0. Unless setKey is called, each instance
 * therefore carries primary key 0, and at most one such record can exist in a Realm. The public
 * no-argument constructor is the form Realm needs to create objects.
 */
package belnetor.dma.models.obj_.backend;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class VoxNotifications extends RealmObject {

    /**
     * Each of the eight constants matches one boolean field below, but nothing in this class maps
     * between them. Adding a kind therefore means adding a field, a constructor argument, a getter
     * and a setter by hand.
     */
    public enum VoxNotificationType {
        IP_CAMERA,
        VRS,
        VRS_ADMIN,
        MISSED_CALL,
        VOICE_MAIL,
        WIFI_EXPIRED,
        NEW_CONNECTED_DEVICE,
        GUEST_WIFI_EXPIRATION
    }

    @PrimaryKey
    private int key;

    private String serialNumber;

    private boolean ip_camera;

    private boolean missed_call;

    private boolean vrs;

    private boolean vrsAdmin;

    private boolean voiceMail;

    private boolean wifi_expired;

    private boolean new_device;

    private boolean guestWifiExpiration;

    /**
     * Starts false in every constructor, explicitly in the two argument constructors and by Java's
     * default in the no-argument one. Only its setter changes it.
     */
    private boolean registeredOnBackend;

    public VoxNotifications() {
        key = 0;
    }

    /**
     * All eight flags are plain booleans in a fixed order: ipCamera, missedCall, vrs, vrsAdmin,
     * voiceMail, wifiExpired, newDevice, guestWifiExpired. Swapped arguments still compile.
     */
    public VoxNotifications(String voxSerialNumber, boolean ipCamera, boolean missedCall,
                            boolean vrs, boolean vrsAdmin, boolean voiceMail,
                            boolean wifiExpired, boolean newDevice, boolean guestWifiExpired) {
        this.key = 0;
        this.serialNumber = voxSerialNumber;
        ip_camera = ipCamera;
        missed_call = missedCall;
        this.vrs = vrs;
        this.vrsAdmin = vrsAdmin;
        this.voiceMail = voiceMail;
        wifi_expired = wifiExpired;
        new_device = newDevice;
        guestWifiExpiration = guestWifiExpired;
        registeredOnBackend = false;
    }

    /**
     * Defaults for a newly seen box: every notification kind is on except the IP camera and VRS
     * admin ones.
     */
    public VoxNotifications(String voxSerialNumber) {
        this.key = 0;
        this.serialNumber = voxSerialNumber;
        ip_camera = false;
        missed_call = true;
        vrs = true;
        vrsAdmin = false;
        voiceMail = true;
        wifi_expired = true;
        new_device = true;
        guestWifiExpiration = true;
        registeredOnBackend = false;
    }

    public int getKey() {
        return key;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isGuestWifiExpiration() {
        return guestWifiExpiration;
    }

    public boolean isIpCameraNotificationActive() {
        return ip_camera;
    }

    public boolean isMissedCallNotificationActive() {
        return missed_call;
    }

    public boolean isNewDeviceNotificationActive() {
        return new_device;
    }

    public boolean isRegisteredOnBackend() {
        return registeredOnBackend;
    }

    public boolean isVoiceMailNotificationActive() {
        return voiceMail;
    }

    public boolean isVrsActive() {
        return vrs;
    }

    public boolean isVrsAdminActive() {
        return vrsAdmin;
    }

    public boolean isWifiExpiredNotificationActive() {
        return wifi_expired;
    }

    public void setGuestWifiExpiration(boolean guestWifiExpiration) {
        this.guestWifiExpiration = guestWifiExpiration;
    }

    /**
     * Setters keep the underscored field names, while the getters use the isXxxNotificationActive
     * form.
     */
    public void setIp_camera(boolean ip_camera) {
        this.ip_camera = ip_camera;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setMissed_call(boolean missed_call) {
        this.missed_call = missed_call;
    }

    public void setNew_device(boolean new_device) {
        this.new_device = new_device;
    }

    public void setRegisteredOnBackend(boolean registeredOnBackend) {
        this.registeredOnBackend = registeredOnBackend;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setVoiceMail(boolean voiceMail) {
        this.voiceMail = voiceMail;
    }

    public void setVrs(boolean vrs) {
        this.vrs = vrs;
    }

    public void setVrsAdmin(boolean vrsAdmin) {
        this.vrsAdmin = vrsAdmin;
    }

    public void setWifi_expired(boolean wifi_expired) {
        this.wifi_expired = wifi_expired;
    }
}
