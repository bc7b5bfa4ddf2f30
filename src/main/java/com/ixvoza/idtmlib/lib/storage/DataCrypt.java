package com.ixvoza.idtmlib.lib.storage;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;
import com.ixvoza.idtmlib.lib.network.IdtmApi;
import com.ixvoza.idtmlib.lib.storage.basic.Aes;
import com.ixvoza.idtmlib.lib.storage.basic.AesException;
import com.ixvoza.idtmlib.lib.storage.basic.AndroidKeyStore;
import com.ixvoza.idtmlib.lib.storage.basic.Preferences;
import com.ixvoza.idtmlib.lib.storage.basic.WrongPasswordException;
import com.ixvoza.idtmlib.lib.utils.Device;
import com.ixvoza.idtmlib.lib.utils.Printer;

import javax.crypto.SecretKey;

/**
 * DataCrypt provides encryption of user data for the set and the get methods.
 */

public class DataCrypt {

    private Printer printer;
    private Preferences preferences;
    private Device device;
    private IdtmApi api;

    /**
     * The constructor
     *
     * @param printer      printer
     * @param preferences  store and retrieve encrypted data
     * @param device       device information
     * @param api          server api
     */
    public DataCrypt(Printer printer, Preferences preferences, Device device, IdtmApi api) {
        this.printer = printer;
        this.preferences = preferences;
        this.device = device;
        this.api = api;
    }

    /**
     * Retrieves a long number from the encrypted storage
     *
     * @param key          key referring to a value
     * @param defaultValue returned in case the value hasn't been found
     * @return value long referred by the key
     * @throws AesException AES algorithm runtime exception
     */
    public long getLong(String key, long defaultValue) throws AesException {
        // getString yields null both for a missing key and for a pre-M value that fails the
        // password check, so both fall back to defaultValue.
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        // The stored text must be decimal, as written by set(String, long); anything else makes
        // parseLong throw NumberFormatException.
        return Long.parseLong(value);
    }

    /**
     * Retrieves a string from the encrypted storage
     *
     * @param key key referring to a value
     * @return value string referred by the key
     * @throws AesException AES algorithm runtime exception
     */
    public String getString(String key) throws AesException {
        String value = preferences.getString(key);
        // A null or empty stored value is returned as is and never reaches decryption.
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        // "environment" is read as plain text, matched ignoring case; set() skips encryption for
        // the same key, so the two checks must stay in step.
        if (key.equalsIgnoreCase("environment")) {
            return value;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // API 23+ values are "iv]data" under the keystore key "preferences", while older ones
            // are "salt]iv]data" under a device-derived password.
            value = Aes.decrypt(value, AndroidKeyStore.getAesKey("preferences"));
        } else {
            try {
                value = Aes.decrypt(value, getUuidHash());
            } catch (WrongPasswordException e) {
                // A padding failure under the derived password is reported as an absent value; a
                // different Android id gives a different password.
                return null;
            }
        }
        return value;
    }

    /**
     * Loads the server symmetric aes key from the preferences
     *
     * @return aes key
     * @throws AesException AES algorithm runtime exception
     */
    public SecretKey loadServerSymmetricKey() throws AesException {
        String key = null;
        // On the main thread the expiry check is skipped and the stored key is always used.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The Long.MAX_VALUE default means a missing expiry time never counts as expired.
            long expireTime = getLong("server_symmetric_expire_time_ms", Long.MAX_VALUE);
            long now = System.currentTimeMillis();
            if (now > expireTime) {
                key = getFallbackKey();
            }
        }
        if (TextUtils.isEmpty(key)) {
            key = getString("server_symmetric_key");
        }
        // The key text is base64url and its decoded bytes become the AES key directly.
        return Aes.create(key);
    }

    // Always yields no key, so the stored key is used
    private String getFallbackKey() {
        return null;
    }

    /**
     * Sets a string on the encrypted storage
     *
     * @param key   key referring to a value
     * @param value string to store
     * @throws AesException AES algorithm runtime exception
     */
    public void set(final String key, String value) throws AesException {
        // A null value deletes the entry instead of storing anything.
        if (value == null) {
            preferences.remove(key);
        } else {
            if (!key.equalsIgnoreCase("environment")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    value = Aes.encrypt(value, AndroidKeyStore.getAesKey("preferences"));
                } else {
                    value = Aes.encrypt(value, getUuidHash());
                }
            }
            preferences.set(key, value);
        }
    }

    /**
     * Stored as decimal text and encrypted like any string, so getLong can read it back.
     */
    public void set(final String key, long value) throws AesException {
        set(key, String.valueOf(value));
    }

    /**
     * The pre-M password is the lowercase hex SHA-256 of the Android id in UTF-8, which is always
     * 64 characters.
     */
    private String getUuidHash() {
        return Hashing.sha256().hashString(device.getAndroidUuid(), Charsets.UTF_8).toString();
    }

}
