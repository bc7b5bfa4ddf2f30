/*
 * Encrypts and decrypts strings as compact JWE under a shared AES key, with the key used directly
 * as the content key. The encryption method is chosen from the key length, and decryption reads it
 * back from the header.
 */
package com.ixvoza.idtmlib.lib.network;

import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.DirectDecrypter;
import com.nimbusds.jose.crypto.DirectEncrypter;

import java.text.ParseException;

import javax.crypto.SecretKey;

/**
 * Compact JWE with direct encryption under the shared server key: AES-GCM, 128 or 256 bit as the
 * key is long.
 */
public class JwtHelper {

    public static String aesEncrypt(SecretKey key, String text) throws JOSEException {
        // The key length picks the cipher: a 16-byte key gives A128GCM and any other length
        // A256GCM, so a 32-byte key gives A256GCM, and a length matching neither makes the
        // encrypter throw a JOSEException.
        EncryptionMethod method = key.getEncoded().length == 16 ? EncryptionMethod.A128GCM : EncryptionMethod.A256GCM;
        JWEObject jwe = new JWEObject(new JWEHeader(JWEAlgorithm.DIR, method), new Payload(text));
        jwe.encrypt(new DirectEncrypter(key));
        // Compact form has five dot-separated parts; with direct encryption the encrypted-key part
        // is empty.
        return jwe.serialize();
    }

    public static String aesDecrypt(SecretKey key, String jwe) throws JOSEException, ParseException {
        // A string that is not compact JWE throws ParseException here, before any key is used.
        JWEObject object = JWEObject.parse(jwe);
        // Fails with a JOSEException when the key does not fit the header's method or the GCM tag
        // does not check, for example under the wrong key.
        object.decrypt(new DirectDecrypter(key));
        return object.getPayload().toString();
    }
}
