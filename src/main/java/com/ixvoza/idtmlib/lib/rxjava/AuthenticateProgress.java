package com.ixvoza.idtmlib.lib.rxjava;

import com.ixvoza.idtmlib.AccessToken;

/**
 * One item of an authentication run: whether the ID Gateway is on screen, and on the last item the
 * access token (null before).
 */
public class AuthenticateProgress {

    private final boolean idGatewayShowing;
    private final AccessToken accessToken;

    public AuthenticateProgress(boolean idGatewayShowing, AccessToken accessToken) {
        this.idGatewayShowing = idGatewayShowing;
        this.accessToken = accessToken;
    }

    public boolean isIdGatewayShowing() {
        return idGatewayShowing;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
