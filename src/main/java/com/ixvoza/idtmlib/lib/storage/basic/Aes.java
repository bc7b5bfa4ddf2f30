package com.ixvoza.idtmlib.lib.storage.basic;

import com.google.common.base.Charsets;
import com.google.common.io.BaseEncoding;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * An helper class to deal with data encryption with the AES algorithm
 */

public class Aes {

    /**
     * PBKDF2 with HMAC-SHA1, 1000 rounds, 256-bit output used as an AES key. The same password and
     * salt always give the same key, which is how decrypt rebuilds it from the stored salt.
     */
    private static SecretKey deriveKey(String passwordToHash, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        int iterations = 1000;
        int keyLength = 256;
        char[] password = passwordToHash.toCharArray();
        PBEKeySpec spec = new PBEKeySpec(password, salt, iterations, keyLength);
        SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] hash = skf.generateSecret(spec).getEncoded();
        return new SecretKeySpec(hash, "AES");
    }

    /**
     * Creates a secret key given a string
     *
     * @param keyString string describing the key
     * @return secret key
     */
    public static SecretKey create(String keyString) {
        // The string must be base64url, and its decoded length sets the AES key size (16, 24 or 32
        // bytes).
        byte[] keyBytes = BaseEncoding.base64Url().decode(keyString);
        return new SecretKeySpec(keyBytes, "AES");
    }

    /**
     * Decrypts a string with a given secret key
     *
     * @param ivAndEncrypted string describing iv and encrypted
     * @param key            key to decrypt the string
     * @return decrypted string
     * @throws AesException AES algorithm runtime exception
     */
    public static String decrypt(String ivAndEncrypted, SecretKey key) throws AesException {
        try {
            // The expected format is "iv]ciphertext". The base64url alphabet has no ']', so the
            // split cannot cut inside a part.
            String[] split = ivAndEncrypted.split("]");
            byte[] encrypted = BaseEncoding.base64Url().decode(split[1]);
            // getDecryptCipher parses the IV again from the whole string.
            Cipher dcipher = getDecryptCipher(ivAndEncrypted, key);
            byte[] result = dcipher.doFinal(encrypted);
            return new String(result, Charsets.UTF_8);
        } catch (Exception e) {
            throw new AesException(e);
        }
    }

    /**
     * Encrypts a string given the secret key
     *
     * @param data string to be encrypted
     * @param key  secret key
     * @return encrypted string
     * @throws AesException AES algorithm runtime exception
     */
    public static String encrypt(String data, SecretKey key) throws AesException {
        try {
            Cipher ecipher = getEncryptCipher(key);
            byte[] out = ecipher.doFinal(data.getBytes(Charsets.UTF_8));
            // The IV is chosen at init and must be stored with the output, or the data cannot be
            // decrypted.
            byte[] iv = ecipher.getIV();
            // For example, a 16-byte IV encodes to 24 characters with padding, followed by "]" and
            // the ciphertext.
            return BaseEncoding.base64Url().encode(iv) + "]" + BaseEncoding.base64Url().encode(out);
        } catch (Exception e) {
            throw new AesException(e);
        }
    }

    /**
     * Creates a cipher initialized for decryption with the iv taken from the string
     *
     * @param ivAndEncrypted string describing iv and the encrypted data
     * @param key            to decrypt the ciphertext
     * @return cipher
     * @throws AesException AES algorithm runtime exception
     */
    public static Cipher getDecryptCipher(String ivAndEncrypted, SecretKey key) throws AesException {
        try {
            String[] split = ivAndEncrypted.split("]");
            IvParameterSpec ivSpec = new IvParameterSpec(BaseEncoding.base64Url().decode(split[0]));
            // This transformation must match the one in getEncryptCipher and in the password-based
            // methods.
            Cipher dcipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            dcipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
            return dcipher;
        } catch (Exception e) {
            throw new AesException(e);
        }
    }

    /**
     * Creates a cipher initialized for encryption
     *
     * @param key to encrypt the plain text
     * @return cipher
     * @throws AesException AES algorithm runtime exception
     */
    public static Cipher getEncryptCipher(SecretKey key) throws AesException {
        try {
            Cipher ecipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // No IV is passed, so init picks a fresh random one on every call.
            ecipher.init(Cipher.ENCRYPT_MODE, key);
            return ecipher;
        } catch (Exception e) {
            throw new AesException(e);
        }
    }

    /**
     * Decrypts a string given a password
     *
     * @param saltIvAndEncrypted string describing the salt, iv and the encrypted parts
     * @param password           password to decrypt the string
     * @return decrypted string
     * @throws AesException           AES algorithm runtime exception
     * @throws WrongPasswordException in case the password supplied is wrong
     */
    public static String decrypt(String saltIvAndEncrypted, String password) throws AesException, WrongPasswordException {
        try {
            // The expected format is "salt]iv]ciphertext", all base64url, as written by
            // encrypt(String, String).
            String[] saltIvEnc = saltIvAndEncrypted.split("]");
            byte[] salt = BaseEncoding.base64Url().decode(saltIvEnc[0]);
            byte[] iv = BaseEncoding.base64Url().decode(saltIvEnc[1]);
            byte[] encrypted = BaseEncoding.base64Url().decode(saltIvEnc[2]);

            SecretKey key = deriveKey(password, salt);

            Cipher dcipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

            dcipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] result = dcipher.doFinal(encrypted);
            return new String(result, Charsets.UTF_8);
        } catch (BadPaddingException e) {
            throw new WrongPasswordException();
        } catch (Exception e) {
            throw new AesException(e);
        }
    }

    /**
     * Encrypts a string with a given password
     *
     * @param data     to encrypt
     * @param password to encrypt the string
     * @return encrypted string
     * @throws AesException AES algorithm runtime exception
     */
    public static String encrypt(String data, String password) throws AesException {
        try {
            SecureRandom random = new SecureRandom();

            // A new 32-byte salt per call makes equal inputs encrypt differently, so the salt must
            // travel with the output.
            byte[] salt = new byte[32];
            random.nextBytes(salt);

            SecretKey key = deriveKey(password, salt);

            Cipher ecipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            ecipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] out = ecipher.doFinal(data.getBytes(Charsets.UTF_8));
            byte[] iv = ecipher.getIV();
            // For example, a 32-byte salt gives 44 characters and a 16-byte IV gives 24, so the
            // ciphertext starts at character 70.
            return BaseEncoding.base64Url().encode(salt) + "]" + BaseEncoding.base64Url().encode(iv) + "]" + BaseEncoding.base64Url().encode(out);
        } catch (Exception e) {
            throw new AesException(e);
        }
    }
}
