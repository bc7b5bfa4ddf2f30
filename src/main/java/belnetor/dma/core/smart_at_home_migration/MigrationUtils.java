package belnetor.dma.core.smart_at_home_migration;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

import net.sqlcipher.database.SQLiteDatabase;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemWriter;

import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.util.DeviceType;

/**
 * A set of commonly used utils for Smart at Home account migration process.
 */
public class MigrationUtils {

    /**
     * An enumerator with all the host types that were available in Smart at Home.
     */
    public enum HostTypeSaH {
        /**
         * These numeric ids are the stored Smart at Home codes that getHostType matches against,
         * so a value must not change. The ids 17, 22 and 23 have no constant.
         */
        DEVICE_UNKNOWN(1),
        WINDOWS(2),
        XBOX(3),
        XBOX360(4),
        N95(5),
        IPHONE(6),
        WII(7),
        PS3(8),
        WVC200(9),
        SPF_83V(10),
        MAC(11),
        LINUX(12),
        STB(13),
        BLACK_BERRY(14),
        ANDROID(15),
        SYMBIAN_OS(16),
        SAMSUNG_S8000(18),
        SAMSUNG_S8500(19),
        SONY_ERICSSON_W800I(20),
        LG_BL40(21),
        PALM_OS(24),
        SHARP_PHONE(25),
        WINDOWS_MOBILE(26),
        SETTOPBOX(27),
        DEFAULT(28),
        DESKTOP(29),
        CONSOLE(30),
        LAPTOP(31),
        PRINTER(32),
        TABLET(33),
        TV(34);

        private final int value;

        HostTypeSaH(int value) {
            this.value = value;
        }

        /**
         * Gets the host type corresponding to the id.
         *
         * @param hostType the host id to obtain the host type from.
         * @return HostTypeSaH - the corresponding host type. Returns DEFAULT if no type is found.
         */
        public static HostTypeSaH getHostType(int hostType) {
            // This is a linear scan. An id with no constant, such as 17, falls through to DEFAULT
            // (28), not DEVICE_UNKNOWN (1).
            for (HostTypeSaH t : HostTypeSaH.values()) {
                if (t.value == hostType) {
                    return t;
                }
            }

            return DEFAULT;
        }
    }

    /**
     * Creates a key using a provided password and salt parameters using
     * the default 256 key size.
     *
     * @param password The password to use for key creation.
     * @param salt     The salt to use for key creation.
     */
    private static Key createDecryptKey(String password, byte[] salt) {
        return createDecryptKey(password, salt, 256);
    }

    /**
     * Creates a key using a password and salt parameters.
     *
     * @param password The password to use while creating the key.
     * @param salt     The salt to use while creating the key.
     * @param keySize  Relevant key size which will define the key size.
     */
    private static Key createDecryptKey(String password, byte[] salt, int keySize) {
        // UTF-8 is fixed here so the password bytes, and so the key, do not depend on the platform
        // charset.
        byte[] passwordBytes = password.getBytes(StandardCharsets.UTF_8);
        // This uses 1000 iterations of SHA-256 over the given salt. Changing the count, digest or
        // size gives a different key, and values stored under the current settings would no longer
        // decrypt.
        KeyGeneraratorConfiguration config = new KeyGeneraratorConfiguration(passwordBytes,
                1000, salt, keySize, KeyGeneratorAlgorithm.SHA256);
        KeyGenerator generator = new KeyGenerator(config);
        byte[] generatedKey = generator.generateKey();
        return new SecretKeySpec(generatedKey, "AES");
    }

    /**
     * Decrypts an encrypted value.
     *
     * @param encryptedValue Value to decrypt.
     * @param decryptionKey  Key to use on the decryption.
     * @return decryptedValue, if the decryption was successful, null otherwise.
     */
    private static byte[] decryptBytesWithKey(byte[] encryptedValue, Key decryptionKey) {
        byte[] decryptedValueBytes = null;

        // Null input yields null, the same result as a failed decryption, so callers cannot tell
        // the two apart.
        if (encryptedValue == null) {
            return null;
        }

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is the fixed ApplicationConstants.CRYPT_IV rather than a value carried in the
            // ciphertext, so the same constant must be used for every value.
            IvParameterSpec iv = new IvParameterSpec(ApplicationConstants.CRYPT_IV);
            cipher.init(Cipher.DECRYPT_MODE, decryptionKey, iv);

            // A wrong key usually surfaces here as a padding exception, which leaves the result
            // null.
            decryptedValueBytes = cipher.doFinal(encryptedValue);
        } catch (Exception e) {
            new StringBuilder().append("Exception occurred decrypting  file str").append(Log.getStackTraceString(e));
        }

        return decryptedValueBytes;
    }

    /**
     * Allows to write a Key to a PEM string.
     *
     * @return A PEM string with the given key.
     */
    private static String convertToBase64PEMString(Key key) {
        // The PEM text is only complete once pemWriter.close() has flushed into this writer. On an
        // IOException, whatever was written so far is returned.
        StringWriter writer = new StringWriter();

        PemWriter pemWriter = new PemWriter(writer);
        PemObject pemObject;
        try {
            // The label is always PRIVATE KEY, whatever type of key is passed.
            pemObject = new PemObject("PRIVATE KEY", key.getEncoded());
            pemWriter.writeObject(pemObject);
            pemWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writer.toString();
    }

    /**
     * Decrypts a string value according to the provided key.
     *
     * @param value         The value to be decrypted.
     * @param decryptionKey The decryption key.
     * @return The decrypted string.
     */
    private static String decryptString(String value, Key decryptionKey) {
        byte[] encryptedValueBytes = Base64.decode(value);
        byte[] decryptedValueBytes = decryptBytesWithKey(encryptedValueBytes, decryptionKey);

        // Any failure, including a null result from decryption, returns an empty string rather
        // than null.
        if (decryptedValueBytes != null) {
            try {
                return new String(decryptedValueBytes, "UTF8");
            } catch (UnsupportedEncodingException e) {
                Log.getStackTraceString(e);
            }
        }

        return "";
    }

    /**
     * Decrypt an encrypted string using a given private key.
     *
     * @param encryptedString The string to decrypt, Base64 encoded.
     * @param key             The private key.
     * @return The decrypted string.
     */
    private static String decryptStringWithAsymmetricKey(String encryptedString, PrivateKey key) {
        try {
            // The padding scheme depends on the API level, as chosen in getCipherInstance.
            Cipher cipher = getCipherInstance(Cipher.DECRYPT_MODE, key);

            CipherInputStream cipherInputStream = new CipherInputStream(
                    new ByteArrayInputStream(android.util.Base64.decode(encryptedString, android.util.Base64.DEFAULT)), cipher);
            ArrayList<Byte> values = new ArrayList<Byte>();
            int nextByte;
            // Plaintext is read one byte at a time into a boxed list, then copied into an array
            // sized to the exact count.
            while ((nextByte = cipherInputStream.read()) != -1) {
                values.add((byte) nextByte);
            }

            int byteLength = values.size();

            byte[] bytes = new byte[byteLength];
            for (int i = 0; i < byteLength; i++) {
                bytes[i] = values.get(i);
            }
            return new String(bytes, 0, byteLength, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

        // This is returned on any failure, including a null key when the keystore alias is
        // missing.
        return "";
    }

    /**
     * Encrypt a string using a given public key.
     *
     * @param stringToEncrypt The string to encrypt.
     * @param key             The public key.
     * @return A Base64 encoded string with the encrypted value.
     */
    private static String encryptStringWithAsymmetricKey(String stringToEncrypt, PublicKey key) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWITHSHA-256ANDMGF1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, key);

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(
                    outputStream, cipher);
            cipherOutputStream.write(stringToEncrypt.getBytes(StandardCharsets.UTF_8));

            // close() runs doFinal and writes the RSA block, so reading outputStream before this
            // would give an empty array.
            cipherOutputStream.close();

            byte[] values = outputStream.toByteArray();
            // Flag 0 (DEFAULT) wraps the output with line breaks every 76 characters.
            return android.util.Base64.encodeToString(values, android.util.Base64.DEFAULT);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

        // This is returned on any failure, such as a null key.
        return "";
    }

    /**
     * Generates the key to be used in Smart at Home account encryption.
     *
     * @param context Context used to obtain package name and package info.
     * @return The encryption key used to decrypt saved values back in SaH days.
     */
    private static Key generateAppEncryptionKey(Context context) {
        String packageName = "";
        String password;
        String saltStr;
        byte[] salt;

        try {
            packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);

            // Password and salt come only from the first install time, so a reinstall yields a
            // different key.
            Date firstInstall = new Date(packageInfo.firstInstallTime);
            // Both formats use the default locale and the default time zone, so changing either
            // can change the password string and therefore the key.
            SimpleDateFormat passwordDateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault());
            SimpleDateFormat salDateFormatter = new SimpleDateFormat("SSS", Locale.getDefault());

            password = passwordDateFormat.format(firstInstall);
            // The salt is the millisecond part as three digits. For example, 7 ms gives "007",
            // which is three bytes.
            saltStr = salDateFormatter.format(firstInstall);

            // getBytes() here uses the platform default charset, unlike the explicit UTF-8 used
            // for the password.
            salt = saltStr.getBytes();
        } catch (PackageManager.NameNotFoundException e) {
            Log.getStackTraceString(e);
            // If the package cannot be looked up, the package name serves as both password and
            // salt.
            password = packageName;
            salt = packageName.getBytes();
        }

        return MigrationUtils.createDecryptKey(password, salt);
    }

    /**
     * This method obtains a value from the app sqlite table.
     *
     * @param database An instance of SqlCipher's database.
     * @param key      The identifier (identifying the value) of the value to retrieve.
     * @return The value matching the provided key.
     */
    private static String getAppSecureValue(SQLiteDatabase database, String key) {
        Cursor cursor = null;
        String value = "";

        try {
            // A null database skips the query and returns the empty default.
            if (database != null) {
                cursor = database.query(SahDBAdapter.APP_VALUES_TABLE_NAME,
                        new String[]{"appkey",
                                "appvalue"},
                        "appkey = ?", new String[]{key},
                        null, null, null);

                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        // Every matching row is visited, so with duplicate keys the last row's
                        // value is returned.
                        do {
                            value = cursor.getString(cursor.getColumnIndex("appvalue"));
                        } while (cursor.moveToNext());

                        return value;
                    }
                }

                new StringBuilder().append("getAppSecureValue - no value found for key:").append(key);
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        } finally {
            // This runs on the early return as well, so the cursor is closed on every path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // The result is an empty string when nothing matched, the database was null or the query
        // failed.
        return value;
    }

    /**
     * This method returns the private certificate key from the certificate created during the account creation on SaH days.
     *
     * @param certificatePassword Used as the password of both the keystore and the key.
     * @return The key from the saved certificate, or null if it could not be loaded.
     */
    public static String getCertificatePrivateKey(String certPassword, String certificateAlias, String certificatePassword) {
        KeyStore keyStore;
        String alias = "android_key";
        String KEYSTORE_TYPE = "PKCS12";
        String keyStoreName = "client_key.p12";
        Key privateKey = null;

        try {
            // This loads client_key.p12 from the app files directory. The certificatePassword is both the
            // store password and the key password, and the alias is always android_key.
            keyStore = KeyStore.getInstance(KEYSTORE_TYPE);
            keyStore.load(new FileInputStream(new File(AppConfigurator.getAppContext().getFilesDir(), keyStoreName)),
                    certificatePassword.toCharArray());
            privateKey = keyStore.getKey(alias, certificatePassword.toCharArray());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any failure above, including a missing file or a null certificatePassword, leaves privateKey null
        // and ends here.
        if (privateKey == null) {
            return null;
        }

        return convertToBase64PEMString(privateKey);
    }

    /**
     * Allows to get a cipher instance, being compatible with older OS
     *
     * @param opmode Operation, being either encryption or decryption.
     * @param key    Key to be used for cipher mode.
     * @return cipherInstance The created instance of the cipher instance for later usage.
     */
    private static Cipher getCipherInstance(int opmode, Key key) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException {
        Cipher cipher;
        // The comparison is strictly greater than M, so API 23 itself takes the PKCS#1 branch and
        // only API 24 and above use OAEP.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            OAEPParameterSpec oaepParams;
            // OAEP uses SHA-256 as the main digest and SHA-1 for MGF1, with the default empty
            // label.
            oaepParams = new OAEPParameterSpec("SHA-256",
                    "MGF1", MGF1ParameterSpec.SHA1,
                    PSource.PSpecified.DEFAULT);
            cipher.init(opmode, key, oaepParams);
        } else {
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(opmode, key);
        }

        return cipher;
    }

    /**
     * Looks up a key pair in the Android keystore.
     *
     * @param keyName  Key pair alias.
     * @param purposes 2 returns the public key, anything else the private key.
     * @return The requested key, or null if the alias is missing or the lookup fails.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static Key getKeyFromKeystore(String keyName, int purposes) {
        try {
            String androidKeystoreName = "AndroidKeyStore";
            KeyStore keyStore = KeyStore.getInstance(androidKeystoreName);
            // The Android keystore must be loaded, with a null parameter, before any lookup.
            keyStore.load(null);
            if (!keyStore.containsAlias(keyName)) {
                return null;
            }

            // An entry that is not a key pair throws ClassCastException here. It is caught below
            // and the method returns null.
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore
                    .getEntry(keyName, null);
            // A value of 2 selects the public key from the entry's certificate; any other value
            // selects the private key.
            if (purposes == 2) {
                return privateKeyEntry.getCertificate().getPublicKey();
            }

            return privateKeyEntry.getPrivateKey();
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

        return null;
    }

    /**
     * Returns the password to be used on the certificate created by SaH during the first time user account creation.
     *
     * @param database An instance of SqlCipher's database.
     * @return The certificate password used in the certificate creation.
     */
    public static String getCertificatePassword(SQLiteDatabase database) {
        return getAppSecureValue(database, "certificate_password");
    }

    /**
     * Returns the PEM certificate from the serialized 'native' certificate.
     *
     * @param database An instance of SqlCipher's database.
     * @return The certificate in PEM format.
     */
    public static String getPEMCertificate(SQLiteDatabase database) {
        return getAppSecureValue(database, "pem_certificate");
    }

    /**
     * Returns the private key of the key pair saved on the keystore for encryption and decryption operations.
     *
     * @param alias Key pair alias.
     * @return The private key.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static PrivateKey getPrivateKeyFromKeystore(String alias) {
        return (PrivateKey) getKeyFromKeystore(alias, 1);
    }

    /**
     * Returns the public key of the key pair saved on the keystore for encryption and decryption operations.
     *
     * @param alias Key pair alias.
     * @return The public key.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static PublicKey getPublicKeyFromKeystore(String alias) {
        return (PublicKey) getKeyFromKeystore(alias, 2);
    }

    /**
     * Does the migration and storage operations necessary to use the keystore.
     *
     * @param context      Context used to obtain the shared preferences and perform the encryption and decryption process.
     * @param encryptedKey Existing encrypted app key.
     */
    private static void handleMigrationToKeystore(Context context, String encryptedKey) {

        // Order matters: the value is first decrypted with the install-time key, then re-encrypted
        // with the keystore public key, and only then is the stored preference replaced.
        Key appKey = generateAppEncryptionKey(context);
        String decryptedValue = MigrationUtils.decryptString(encryptedKey, appKey);

        PublicKey publicKey = getPublicKeyFromKeystore("encryption_app_key");
        String newEncryptedKey = encryptStringWithAsymmetricKey(decryptedValue, publicKey);
        VoxPreferences.getInstance(context).setEncryptedAppKey(newEncryptedKey);
    }

    /**
     * Allows to handle a migration of the previously existing app key to the keystore.
     *
     * <p>Only runs when an encrypted app key exists and the keystore holds no public key for it yet.</p>
     *
     * @param context A valid Context instance.
     */
    public static void handleMigrationToKeystoreIfNeeded(Context context) {
        String encryptedKey = VoxPreferences.getInstance(context).getEncryptedAppKey();
        PublicKey publicKey = getPublicKeyFromKeystore("encryption_app_key");
        // This runs only when a stored encrypted key exists and no public key is under the alias.
        // A null or empty stored key skips it.
        if (!StringUtils.isEmpty(encryptedKey) && publicKey == null) {
            new StringBuilder().append("It's necessary to handle a migration to key store. Encrypted key: ").append(encryptedKey);
            handleMigrationToKeystore(context, encryptedKey);
        }
    }

    /**
     * Decrypts the app key with the private key stored in the keystore.
     *
     * @param encryptedKey Encrypted app key, Base64 encoded.
     * @param context      Not used.
     * @return The plain text encryption key to be used to decrypt SaH sensible values.
     */
    public static String decryptAppKey(String encryptedKey, Context context) {
        // With no entry under the alias the key is null, and decryption then returns an empty
        // string.
        PrivateKey privateKey = getPrivateKeyFromKeystore("encryption_app_key");
        return MigrationUtils.decryptStringWithAsymmetricKey(encryptedKey, privateKey);
    }

    /**
     * Converts a Smart at Home host type code to a corresponding Phoenix device type.
     *
     * @param hostType Smart at Home host type to convert to a Phoenix device type.
     * @return The device mapped relative to the source SaH host type.
     */
    public static DeviceType mapHostTypeToPhoenix(MigrationUtils.HostTypeSaH hostType) {
        DeviceType deviceType;

        // A null hostType throws NullPointerException from the switch.
        switch (hostType) {
            case DESKTOP:
            case WINDOWS:
            case MAC:
            case LINUX:
            case LAPTOP:
                deviceType = DeviceType.PC;
                break;
            case TABLET:
                deviceType = DeviceType.Tablet;
                break;
            case N95:
            case ANDROID:
            case IPHONE:
            case BLACK_BERRY:
            case SAMSUNG_S8000:
            case SAMSUNG_S8500:
            case SONY_ERICSSON_W800I:
            case LG_BL40:
            case SHARP_PHONE:
            case SYMBIAN_OS:
            case PALM_OS:
            case WINDOWS_MOBILE:
                deviceType = DeviceType.MobilePhone;
                break;
            case TV:
                deviceType = DeviceType.TV;
                break;
            case CONSOLE:
            case XBOX:
            case XBOX360:
            case WII:
            case PS3:
                deviceType = DeviceType.GameConsole;
                break;
            // DEFAULT, DEVICE_UNKNOWN, STB, SETTOPBOX, PRINTER, WVC200 and SPF_83V all map to
            // Unknown.
            default:
                deviceType = DeviceType.Unknown;
                break;
        }

        return deviceType;
    }

}
