package com.ixvoza.idtmlib;

/**
 * An access token handed to the container app: the token itself, its type and the subject it was
 * issued for.
 */
public class AccessToken {

    private final String token;
    private final String tokenType;
    private final String sub;

    public AccessToken(String token, String tokenType, String sub) {
        this.token = token;
        this.tokenType = tokenType;
        this.sub = sub;
    }

    public String getToken() {
        return token;
    }
}
