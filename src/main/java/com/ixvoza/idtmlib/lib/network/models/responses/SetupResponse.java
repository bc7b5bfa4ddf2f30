package com.ixvoza.idtmlib.lib.network.models.responses;

import java.util.List;

/**
 * The client's settings on the server: certificate hashes ("sha256/...") that the ID Gateway's
 * pages must match, the scope to ask for and the acr values for logins over mobile data or Wi-Fi.
 */
public class SetupResponse {

    private List<String> certificates;

    private String scope;

    private String mobileAcrValues;

    private String wifiAcrValues;

    public List<String> getCertificates() {
        return certificates;
    }

    public String getScope() {
        return scope;
    }

    public String getMobileAcrValues() {
        return mobileAcrValues;
    }

    public String getWifiAcrValues() {
        return wifiAcrValues;
    }

}
