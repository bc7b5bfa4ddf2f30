package com.ixvoza.idtmlib.lib.network.models.bodies;

import com.ixvoza.idtmlib.lib.utils.Device;

/**
 * Exchange of the ID Gateway's code for tokens. The nonce and the callback URL must be those of
 * the login that gave the code.
 */
public class GetAccessTokenBody {

    private String sdkId;

    private String deviceOSVersion;

    private String nonce;

    private String code;

    private String callbackUrl;

    private boolean isOpenIdConnectClient;

    public GetAccessTokenBody(String sdkId, String nonce, String code, String callbackUrl, boolean isOpenIdConnectClient) {
        this.sdkId = sdkId;
        this.deviceOSVersion = Device.getOSVersion();
        this.nonce = nonce;
        this.code = code;
        this.callbackUrl = callbackUrl;
        this.isOpenIdConnectClient = isOpenIdConnectClient;
    }

}
