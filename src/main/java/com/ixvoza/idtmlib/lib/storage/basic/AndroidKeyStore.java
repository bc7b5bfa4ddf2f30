package com.ixvoza.idtmlib.lib.storage.basic;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Keys kept in the Android Keystore, where their material never leaves the secure hardware.
 */
public class AndroidKeyStore {

    private static final String PROVIDER = "AndroidKeyStore";

    /**
     * The AES key under the alias, made on first use: 256 bit, for AES/CBC/PKCS7Padding with a
     * random IV, as Aes uses it.
     */
    public static synchronized SecretKey getAesKey(String alias) throws AesException {
        try {
            KeyStore keyStore = KeyStore.getInstance(PROVIDER);
            keyStore.load(null);
            if (keyStore.containsAlias(alias)) {
                return (SecretKey) keyStore.getKey(alias, null);
            }
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, PROVIDER);
            generator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setKeySize(256)
                    .build());
            return generator.generateKey();
        } catch (Exception e) {
            throw new AesException(e);
        }
    }
}
