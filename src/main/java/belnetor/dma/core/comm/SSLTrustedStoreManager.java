/*
 * Exports the device's system CA certificates to a PEM bundle in the app's files directory and
 * remembers its path, as a lazily created singleton. The constructor performs the export once
 * through getDeviceCertificates. That method turns each certificate into PEM text with getPEMCert
 * and appends it with storeDeviceCertificatesInApplicationFile. getSSLTrustedStorePath then
 * returns the path, or null when the store was empty or the export failed.
 */
package belnetor.dma.core.comm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.security.KeyStore;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemWriter;

import belnetor.dma.core.conf.AppConfigurator;

public class SSLTrustedStoreManager implements Serializable {

    /**
     * Null when the store had no aliases or the export threw.
     */
    private String trustedStorePath;

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile SSLTrustedStoreManager instance = null;

    private SSLTrustedStoreManager() {

        // Rejects a second construction, which, with a private constructor, can only come from
        // inside the class or through reflection.
        if (instance != null) {

            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        this.trustedStorePath = getDeviceCertificates();
    }

    private String getDeviceCertificates () {

        String trustedStorePath = null;

        try {

            KeyStore trustStore = KeyStore.getInstance("AndroidCAStore");

            // AndroidCAStore must be loaded, here with null arguments, before its aliases can be
            // read.
            trustStore.load(null, null);

            Enumeration aliases = trustStore.aliases();

            // When the store has no aliases, no file is written and the path stays null.
            if (aliases.hasMoreElements()) {

                // application file
                File storeFile = new File(AppConfigurator.getAppContext().getFilesDir(), "ca_certs.pem");
                String storeFilePath = storeFile.getAbsolutePath();
                // FileOutputStream truncates any existing file, so each export rewrites the whole
                // bundle.
                OutputStream store = new FileOutputStream(storeFile);
                try {

                    while (aliases.hasMoreElements()) {

                        X509Certificate cert = (X509Certificate) trustStore.getCertificate((String) aliases.nextElement());

                        String deviceCert = getPEMCert(cert);
                        storeDeviceCertificatesInApplicationFile(store, deviceCert);
                    }

                    store.flush();
                } finally {
                    store.close();
                }

                // Set only after every certificate has been written and the stream closed. An
                // exception part-way through leaves the path null, though a partial file may
                // remain.
                trustedStorePath = storeFilePath;
            }

        } catch (Exception e) {
            e.getLocalizedMessage();
        }

        return trustedStorePath;
    }

    public static SSLTrustedStoreManager getInstance() {

        if (instance == null) {

            synchronized (SSLTrustedStoreManager.class) {

                if (instance == null) {
                    instance = new SSLTrustedStoreManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns null on an IOException from the writer, and the caller skips that certificate; an
     * encoding failure propagates instead.
     */
    private String getPEMCert(X509Certificate cert) throws CertificateEncodingException {

        String pemCert;

        StringWriter stringWriter = new StringWriter();

        try {

            PemWriter writer = new PemWriter(stringWriter);
            writer.writeObject(new PemObject("CERTIFICATE", cert.getEncoded()));
            writer.flush();
            writer.close();

            pemCert = stringWriter.toString();

        } catch (IOException e) {
            pemCert = null;
        }

        return pemCert;

    }

    private void storeDeviceCertificatesInApplicationFile(OutputStream outputStream, String deviceCert) throws IOException {

        // Null or empty text is skipped. getBytes uses the platform default charset.
        if ((deviceCert != null) && !(deviceCert.isEmpty())) {

            byte[] buffer = deviceCert.getBytes();
            outputStream.write(buffer, 0, buffer.length);
        }
    }

    public String getSSLTrustedStorePath() {
        return trustedStorePath;
    }


}
