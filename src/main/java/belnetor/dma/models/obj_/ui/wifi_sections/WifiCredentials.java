/*
 * Carries one Wi-Fi network's credentials: a type code, the name, the password, the protection
 * type and a hidden flag. It can travel as Serializable or as Parcelable. The parcel form writes
 * and reads the int, the two strings and the protection enum in one fixed order.
 */
package belnetor.dma.models.obj_.ui.wifi_sections;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import belnetor.dma.models.obj_.util.WifiProtectionType;

public class WifiCredentials implements Serializable, Parcelable {
    private final int credentialType;
    private final String networkName;
    private final String password;
    private final WifiProtectionType encryptMode;
    private boolean isSSIDBroadcast;

    public WifiCredentials(int credentialType, String networkName, String password, boolean isHidden, WifiProtectionType encryptMode) {
        this.credentialType = credentialType;
        this.networkName = networkName;
        this.password = password;
        this.isSSIDBroadcast = isHidden;
        this.encryptMode = encryptMode;
    }

    public static final Creator<WifiCredentials> CREATOR = new Creator<WifiCredentials>() {
        @Override
        public WifiCredentials createFromParcel(Parcel source) {
            return new WifiCredentials(source);
        }

        @Override
        public WifiCredentials[] newArray(int size) {
            return new WifiCredentials[size];
        }
    };

    /**
     * Reads the fields in the same order that writeToParcel wrote them; changing one order without
     * the other shifts every value that is read.
     */
    private WifiCredentials(Parcel source) {
        this.credentialType = source.readInt();
        this.networkName = source.readString();
        this.password = source.readString();
        this.encryptMode = (WifiProtectionType) source.readSerializable();

    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(credentialType);
        dest.writeString(networkName);
        dest.writeString(password);
        dest.writeSerializable(encryptMode);
    }

    public int getCredentialType() {
        return credentialType;
    }

    public WifiProtectionType getEncryptMode() {
        return encryptMode;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Returns the value given as isHidden to the public constructor.
     */
    public boolean isWifiHidden() {
        return isSSIDBroadcast;
    }

    /**
     * Every type but OPEN counts as protected, UnknownProtection included; encryptMode must not be
     * null, or the equals call throws NullPointerException.
     */
    public boolean isWifiProtected() {
        return !encryptMode.equals(WifiProtectionType.OPEN);
    }
}
