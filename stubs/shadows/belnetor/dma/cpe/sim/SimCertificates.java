// Stand-in for the client-certificate store of the maker's native library "cpefull": makes the app's key pair, keeps
// it in the files the app names (public key in PEM, private key AES-GCM sealed with the app secret) and loads it back.
// The loaded key's fingerprint is the client id the simulated router authorizes on pairing. Plain Java.
package belnetor.dma.cpe.sim;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SimCertificates {

    /** Codes of the native layer (InternalErrorCode). */
    public static final int OK = 0, BAD_CLIENT_CERTIFICATE = 37, GET_CERTIFICATES_FAILED = 97, UNABLE_TO_FIND_CERTIFICATE = 98;

    private SimCertificates() {
    }

    /** Makes a new key pair for the client and writes it; the serial names the client to the router. */
    public static int create(String serial, String certPath, String keyPath, byte[] secret) {
        if (serial == null || serial.isEmpty() || certPath == null || keyPath == null || secret == null || secret.length == 0) {
            return GET_CERTIFICATES_FAILED;
        }
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
            g.initialize(256);
            KeyPair kp = g.generateKeyPair();
            write(certPath, pem("PUBLIC KEY", kp.getPublic().getEncoded()));
            write(keyPath, seal(kp.getPrivate().getEncoded(), secret));
            return OK;
        } catch (GeneralSecurityException | IOException e) {
            return GET_CERTIFICATES_FAILED;
        }
    }

    /** Keeps a certificate and key brought from elsewhere (PEM text) in the library's own form. */
    public static int store(String certPath, String keyPath, String certPem, String keyPem, byte[] secret) {
        if (certPath == null || keyPath == null || secret == null || secret.length == 0) {
            return GET_CERTIFICATES_FAILED;
        }
        try {
            PublicKey pub = publicKey(certPem);
            PrivateKey key = privateKey(unpem(keyPem), pub.getAlgorithm());
            if (!matches(pub, key)) {
                return BAD_CLIENT_CERTIFICATE;
            }
            write(certPath, pem("PUBLIC KEY", pub.getEncoded()));
            write(keyPath, seal(key.getEncoded(), secret));
            return OK;
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            return BAD_CLIENT_CERTIFICATE;
        } catch (IOException e) {
            return GET_CERTIFICATES_FAILED;
        }
    }

    /** Loads the client's key pair; answers its client id and certificate text, or null with the reason in code[0]. */
    public static String[] load(String certPath, String keyPath, byte[] secret, int[] code) {
        if (certPath == null || keyPath == null || !new File(certPath).isFile() || !new File(keyPath).isFile()) {
            code[0] = UNABLE_TO_FIND_CERTIFICATE;
            return null;
        }
        try {
            String pem = new String(Files.readAllBytes(new File(certPath).toPath()), StandardCharsets.UTF_8);
            PublicKey pub = publicKey(pem);
            byte[] sealed = Files.readAllBytes(new File(keyPath).toPath());
            PrivateKey key = privateKey(open(sealed, secret), pub.getAlgorithm());
            if (!matches(pub, key)) {
                code[0] = BAD_CLIENT_CERTIFICATE;
                return null;
            }
            code[0] = OK;
            return new String[]{fingerprint(pub), pem};
        } catch (GeneralSecurityException | IllegalArgumentException | IOException e) {
            code[0] = BAD_CLIENT_CERTIFICATE;
            return null;
        }
    }

    private static boolean matches(PublicKey pub, PrivateKey key) throws GeneralSecurityException {
        byte[] nonce = new byte[32];
        new SecureRandom().nextBytes(nonce);
        String alg = "EC".equals(pub.getAlgorithm()) ? "SHA256withECDSA" : "SHA256withRSA";
        Signature s = Signature.getInstance(alg);
        s.initSign(key);
        s.update(nonce);
        byte[] sig = s.sign();
        s.initVerify(pub);
        s.update(nonce);
        return s.verify(sig);
    }

    static String fingerprint(PublicKey pub) throws GeneralSecurityException {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(pub.getEncoded());
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 8; i++) b.append(String.format("%02x", d[i]));
        return b.toString();
    }

    private static PublicKey publicKey(String pem) throws GeneralSecurityException {
        if (pem.contains("CERTIFICATE")) {
            return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII))).getPublicKey();
        }
        byte[] der = unpem(pem);
        try {
            return KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(der));
        } catch (GeneralSecurityException e) {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        }
    }

    private static PrivateKey privateKey(byte[] der, String alg) throws GeneralSecurityException {
        return KeyFactory.getInstance(alg).generatePrivate(new PKCS8EncodedKeySpec(der));
    }

    private static byte[] seal(byte[] data, byte[] secret) throws GeneralSecurityException {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, aesKey(secret), new GCMParameterSpec(128, iv));
        byte[] body = c.doFinal(data);
        byte[] out = Arrays.copyOf(iv, iv.length + body.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return out;
    }

    private static byte[] open(byte[] sealed, byte[] secret) throws GeneralSecurityException {
        if (secret == null || sealed.length < 13) throw new GeneralSecurityException("sealed key unreadable");
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.DECRYPT_MODE, aesKey(secret), new GCMParameterSpec(128, sealed, 0, 12));
        return c.doFinal(sealed, 12, sealed.length - 12);
    }

    private static SecretKeySpec aesKey(byte[] secret) throws GeneralSecurityException {
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(secret), "AES");
    }

    private static String pem(String type, byte[] der) {
        return "-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(der) + "\n-----END " + type + "-----\n";
    }

    private static byte[] unpem(String pem) {
        return Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
    }

    private static void write(String path, String text) throws IOException {
        write(path, text.getBytes(StandardCharsets.US_ASCII));
    }

    private static void write(String path, byte[] data) throws IOException {
        File f = new File(path);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
    }
}
