package com.ixvoza.idtmlib.lib.ui.elements;

import android.net.Uri;
import android.net.http.SslCertificate;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.ixvoza.idtmlib.lib.storage.DataCrypt;
import com.ixvoza.idtmlib.lib.utils.Printer;
import com.ixvoza.idtmlib.lib.utils.Smapi;

import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Map;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.CertificatePinner;

/**
 * A WebViewClient that checks the certificate of each https page against the pins of the API's
 * CertificatePinner and the hashes the server gave at setup ("cert_pinning_hashes"). Pages over
 * plain http carry no certificate and are not checked.
 */
public class CertificatePinnerWebViewClient extends WebViewClient {

    /**
     * Set by CertificatePinnerWebViewClient_MembersInjector after construction.
     */
    DataCrypt dataCrypt;
    Smapi smapi;

    protected final Printer printer;
    private final CertificatePinner certificatePinner;

    public CertificatePinnerWebViewClient(Printer printer, CertificatePinner certificatePinner) {
        this.printer = printer;
        this.certificatePinner = certificatePinner;
    }

    /**
     * True when the page shown in the view may be trusted. Logs the failure otherwise.
     */
    protected boolean isPinned(WebView view, String url, String transactionId, String authId) {
        Uri uri = Uri.parse(url);
        if (!"https".equals(uri.getScheme())) {
            return true;
        }
        SslCertificate certificate = view.getCertificate();
        X509Certificate x509 = certificate == null ? null : certificate.getX509Certificate();
        try {
            if (x509 == null) {
                throw new SSLPeerUnverifiedException("No certificate for " + uri.getHost());
            }
            certificatePinner.check(uri.getHost(), Collections.singletonList(x509));
            String storedHashes = dataCrypt.getString("cert_pinning_hashes");
            String[] hashes = TextUtils.isEmpty(storedHashes) ? new String[0] : new Gson().fromJson(storedHashes, String[].class);
            if (hashes.length == 0) {
                return true;
            }
            String pin = CertificatePinner.pin(x509);
            for (String hash : hashes) {
                if (pin.equals(hash)) {
                    return true;
                }
            }
            throw new SSLPeerUnverifiedException("Certificate of " + uri.getHost() + " matches no stored hash: " + pin);
        } catch (Exception e) {
            printer.e("Certificate pinning failed in the web view ", e);
            Map<String, String> data = Collections.singletonMap("url", uri.getHost());
            smapi.logAuthenticateCertificateIssueInAuth(view.getContext(), transactionId, authId, data);
            return false;
        }
    }
}
