package com.ixvoza.idtmlib.lib.network;

import android.net.Uri;
import android.text.TextUtils;

import com.ixvoza.idtmlib.EnvironmentType;
import com.ixvoza.idtmlib.lib.utils.Device;

import java.util.UUID;

/**
 * The addresses of one backend: the library's server API and the ID Gateway login page.
 */
public class Environment {

    /**
     * System property with a base URL that replaces both addresses, for example a stand-in server
     * on this machine. Unset, the addresses of the EnvironmentType are used.
     */
    public static final String URL_PROPERTY = "com.ixvoza.idtmlib.environment_url";

    private final Device device;
    private final String apiUrl;
    private final String idGatewayUrl;

    public Environment(Device device, EnvironmentType environmentType) {
        this.device = device;
        String url = System.getProperty(URL_PROPERTY);
        if (!TextUtils.isEmpty(url)) {
            // Retrofit needs a base URL that ends with '/'.
            apiUrl = url.endsWith("/") ? url : url + "/";
            idGatewayUrl = apiUrl;
        } else if (environmentType == EnvironmentType.PREPRODUCTION) {
            apiUrl = "https://idtm-pre.example/";
            idGatewayUrl = "https://idgateway-pre.example/";
        } else {
            apiUrl = "https://idtm.example/";
            idGatewayUrl = "https://idgateway.example/";
        }
    }

    public String getApiUrl() {
        return apiUrl;
    }

    /**
     * Host of the server API, for pinning its certificate.
     */
    public String getApiHost() {
        return Uri.parse(apiUrl).getHost();
    }

    /**
     * Pinned certificate hashes of the server API, as a JSON array of "sha256/..." strings. No
     * hashes are built in, so the server is trusted through the system's certificate authorities.
     */
    public String getCertificateHashes() {
        return "[]";
    }

    /**
     * The login page of the ID Gateway for an authorisation code login. A fresh state is added; the
     * web view checks it on the redirect back to callbackUrl. The acr values follow the network the
     * device is on. Empty values are left out.
     */
    public String getIdgatewayUrl(String clientId, String nonce, String callbackUrl, String mobileAcrValues,
                                  String wifiAcrValues, String scope, String loginHint, boolean isOpenIdConnectClient) {
        Uri.Builder builder = Uri.parse(idGatewayUrl + "authorize").buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("redirect_uri", callbackUrl)
                .appendQueryParameter("nonce", nonce)
                .appendQueryParameter("state", UUID.randomUUID().toString());
        // An OpenID Connect client always asks for the openid scope.
        if (isOpenIdConnectClient && (scope == null || !(" " + scope + " ").contains(" openid "))) {
            scope = TextUtils.isEmpty(scope) ? "openid" : "openid " + scope;
        }
        appendIfPresent(builder, "scope", scope);
        appendIfPresent(builder, "acr_values", device.isOnWifi() ? wifiAcrValues : mobileAcrValues);
        appendIfPresent(builder, "login_hint", loginHint);
        return builder.build().toString();
    }

    private static void appendIfPresent(Uri.Builder builder, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(name, value);
        }
    }
}
