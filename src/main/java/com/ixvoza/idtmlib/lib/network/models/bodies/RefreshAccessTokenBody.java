/*
 * Bundles sdkId, refreshToken and isOpenIdConnectClient with a device OS version that the
 * constructor reads from Device.getOSVersion instead of taking it from the caller.
 */
package com.ixvoza.idtmlib.lib.network.models.bodies;

import com.ixvoza.idtmlib.lib.utils.Device;

public class RefreshAccessTokenBody {

    private String sdkId;

    private String deviceOSVersion;

    private String refreshToken;

    private boolean isOpenIdConnectClient;

    public RefreshAccessTokenBody(String sdkId, String refreshToken, boolean isOpenIdConnectClient) {
        this.sdkId = sdkId;
        this.deviceOSVersion = Device.getOSVersion();
        this.refreshToken = refreshToken;
        this.isOpenIdConnectClient = isOpenIdConnectClient;
    }

}
