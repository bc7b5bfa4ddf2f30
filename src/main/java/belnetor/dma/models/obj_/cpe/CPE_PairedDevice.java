/*
 * Holds a paired device's name and its user profile, decoded from UTF-8 byte arrays. Only the
 * device and profile getters read this data back.
 */
package belnetor.dma.models.obj_.cpe;

import java.nio.charset.Charset;

import belnetor.dma.models.obj_.util.UserProfile;

class CPE_PairedDevice {

    private String device;
    private UserProfile profile;

    /**
     * A null array leaves its field null. Profile text has to match "parent", "administrator" or
     * "kid" exactly, case included; any other text, such as "Kid", maps to unknown.
     */
    public CPE_PairedDevice(byte[] device, byte[] profile) {
        if (device != null) {
            this.device = new String(device, Charset.forName("UTF-8"));
        }

        if (profile != null) {
            String prof = new String(profile, Charset.forName("UTF-8"));
            switch (prof) {
                case "parent": {
                    this.profile = UserProfile.parent;
                    break;
                }
                case "administrator": {
                    this.profile = UserProfile.administrator;
                    break;
                }
                case "kid": {
                    this.profile = UserProfile.kid;
                    break;
                }
                default: {
                    this.profile = UserProfile.unknown;
                    break;
                }
            }
        }
    }

    public String getDevice() {
        return this.device;
    }

    public UserProfile getProfile() {
        return this.profile;
    }
}
