package belnetor.dma.core.conf;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Manages SharedPreferences.
 */
public class SharedPrefsManager {

    /**
     * SharedPreferences
     */
    private final SharedPreferences sPrefs;

    /**
     * List of keys to protect for demo
     */
    public static final List<String> protectedKeysForDemo = Arrays.asList(
            "user_did_select_string_update",
            "user_did_select_invert_text_id",
            "user_did_select_secure_flag"
    );

    /**
     * Constructor
     */
    public SharedPrefsManager(Context context) {
        // All reads and writes go to the private "App_prefs" file, so instances built from any
        // context of the app share the same data.
        sPrefs = context.getSharedPreferences("App_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Getter for boolean pref by name.
     *
     * @param name name of the pref
     * @return value of the pref
     */
    public boolean getBooleanPref(String name) {
        // A missing key reads as false; getBooleanPrefTrueAsDefault covers keys whose absence
        // should mean true.
        return getBooleanPref(name, false);
    }

    /**
     * Getter for String pref by name.
     *
     * @param name name of the pref
     * @return value of the pref
     */
    public String getStringPref(String name) {
        // A missing key reads as null.
        return getStringPref(name, null);
    }

    /**
     * Checks whether it's the first time a permission {@code requestCode} is requested in the
     * application. Unknown request codes are always treated as first time.
     *
     * @param requestCode the request code for a permission
     * @return the value of the current permission request
     */
    public boolean isFirstTimePermissionRequest(int requestCode) {
        // Request codes 301 to 305 map to the same keys as in setFirstTimePermissionRequest. Both
        // switches must be changed together, or a code's flag is never cleared.
        switch (requestCode) {
            case 305:
                // Defaults to true, so a permission counts as first time until false is stored for
                // it.
                return getBooleanPref("FIRST_LOCATION_PERM", true);

            case 302:
                return getBooleanPref("FIRST_CONTACTS_PERM", true);

            case 301:
                return getBooleanPref("FIRST_CALLS_PERM", true);

            case 303:
                return getBooleanPref("FIRST_CAMERA_PERM", true);

            case 304:
                return getBooleanPref("FIRST_GALLERY_PERM", true);
            default:
                // Unknown codes have no stored flag and are reported as first time on every call.
                return true;
        }
    }

    /**
     * Getter for boolean pref by name and a default value.
     *
     * @param name         name of the pref
     * @param defaultValue default value
     * @return value of the pref
     */
    public boolean getBooleanPref(String name, boolean defaultValue) {
        return sPrefs.getBoolean(name, defaultValue);
    }

    /**
     * Getter for String pref by name and a default value.
     *
     * @param name         name of the pref
     * @param defaultValue default value
     * @return value of the pref
     */
    public String getStringPref(String name, String defaultValue) {
        return sPrefs.getString(name, defaultValue);
    }

    /**
     * Getter for boolean pref by name and using {@code true} as default value.
     *
     * @param name name of the pref
     * @return value of the pref
     */
    public boolean getBooleanPrefTrueAsDefault(String name) {
        return getBooleanPref(name, true);
    }

    /**
     * Getter for int pref by name and a default value.
     *
     * @param name         name of the pref
     * @param defaultValue default value
     * @return value of the pref
     */
    public int getIntPref(String name, int defaultValue) {
        return sPrefs.getInt(name, defaultValue);
    }

    /**
     * Getter for long pref by name and a default value.
     *
     * @param name         name of the pref
     * @param defaultValue default value
     * @return value of the pref
     */
    public long getLongPref(String name, long defaultValue) {
        return sPrefs.getLong(name, defaultValue);
    }

    /**
     * Getter for string set pref by name and a default value.
     *
     * @param name         name of the pref
     * @param defaultValue default value
     * @return value of the pref
     */
    public Set<String> getStringSet(String name, Set<String> defaultValue) {
        return sPrefs.getStringSet(name, defaultValue);
    }

    /**
     * Saves {@code boolean} data to the shared preferences under the given name.
     *
     * @param name name of the pref
     * @param val  value of the pref
     */
    public void putBooleanPref(String name, boolean val) {
        // apply() updates the in-memory values at once and writes to disk asynchronously, so a
        // read that follows sees the new value even before the write finishes.
        sPrefs.edit().putBoolean(name, val).apply();
    }

    /**
     * Saves {@code int} data to the shared preferences under the given name.
     *
     * @param name name of the pref
     * @param val  value of the pref
     */
    public void putIntPref(String name, int val) {
        sPrefs.edit().putInt(name, val).apply();
    }

    /**
     * Saves {@code long} data to the shared preferences under the given name.
     *
     * @param name name of the pref
     * @param val  value of the pref
     */
    public void putLongPref(String name, long val) {
        sPrefs.edit().putLong(name, val).apply();
    }

    /**
     * Saves {@code String} data to the shared preferences under the given name.
     *
     * @param name name of the pref
     * @param val  value of the pref
     */
    public void putStringPref(String name, String val) {
        sPrefs.edit().putString(name, val).apply();
    }

    /**
     * Saves {@code string set} data to the shared preferences under the given name.
     *
     * @param name name of the pref
     * @param val  value of the pref
     */
    public void putStringSet(String name, Set<String> val) {
        sPrefs.edit().putStringSet(name, val).apply();
    }

    /**
     * Removes the data stored under the given name from the shared preferences.
     *
     * @param name name of the pref
     */
    public void removeStringPref(String name) {
        // Removes the entry whatever its type, not only strings.
        sPrefs.edit().remove(name).apply();
    }

    /**
     * Save that it's not the first time a permission {@code requestCode} is requested in the
     * application. If the request code is known, stores false for further requests.
     *
     * @param requestCode the request code for a permission
     */
    public void setFirstTimePermissionRequest(int requestCode) {
        String key = null;
        switch (requestCode) {
            case 305:
                key = "FIRST_LOCATION_PERM";
                break;
            case 302:
                key = "FIRST_CONTACTS_PERM";
                break;
            case 301:
                key = "FIRST_CALLS_PERM";
                break;
            case 303:
                key = "FIRST_CAMERA_PERM";
                break;
            case 304:
                key = "FIRST_GALLERY_PERM";
                break;
        }
        // Unknown request codes store nothing, so isFirstTimePermissionRequest keeps returning
        // true for them.
        if (key != null) {
            putBooleanPref(key, false);
        }
    }
}
