package com.ixvoza.idtmlib.lib.storage.basic;

import com.google.common.hash.Hashing;
import com.google.common.io.BaseEncoding;

import java.math.BigInteger;
import java.security.interfaces.RSAPublicKey;

/**
 * Helpers to encode the parts of an RSA public key and to compute its id
 */

public class Rsa {

    /**
     * Encodes the exponent as a base 64 string
     *
     * @param publicKey public key
     * @return base64 exponent
     */
    public static String getBase64Exponent(RSAPublicKey publicKey) {
        BigInteger exponent = publicKey.getPublicExponent();
        // toByteArray is big-endian two's complement. For example, exponent 65537 gives bytes 01
        // 00 01, which encode as "AQAB".
        return BaseEncoding.base64Url().encode(exponent.toByteArray());
    }

    /**
     * Encodes the modulus as a base 64 string
     *
     * @param publicKey public key
     * @return base64 modulus
     */
    public static String getBase64Modulus(RSAPublicKey publicKey) {
        BigInteger modulus = publicKey.getModulus();
        // A leading zero byte is kept when the top bit is set, so a full 2048-bit modulus encodes
        // 257 bytes.
        return BaseEncoding.base64Url().encode(modulus.toByteArray());
    }

    /**
     * Gets the key id
     *
     * @param publicKey public key
     * @return key id
     */
    public static String getKeyId(RSAPublicKey publicKey) {
        // The id is the 40-character lowercase hex SHA-1 of the key's encoded form, so it changes
        // if that encoding changes.
        return Hashing.sha1().hashBytes(publicKey.getEncoded()).toString();
    }

}
