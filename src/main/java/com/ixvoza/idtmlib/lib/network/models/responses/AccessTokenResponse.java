/*
 * Extends Response with a nested OauthToken whose @SerializedName tags let Gson map the snake_case
 * JSON keys access_token, expires_in, refresh_token and token_type, while acr and sub match by
 * field name; values are read through getters only.
 */
package com.ixvoza.idtmlib.lib.network.models.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.idtmlib.lib.network.Response;

public class AccessTokenResponse extends Response {

    /**
     * Null when the parsed JSON carries no oauthToken object.
     */
    private OauthToken oauthToken;

    public static class OauthToken {

        @SerializedName("access_token")
        private String accessToken;

        private String acr;

        /**
         * A primitive int, so a missing expires_in reads as 0, not null.
         */
        @SerializedName("expires_in")
        private int expiresIn;

        @SerializedName("refresh_token")
        private String refreshToken;

        private String sub;

        @SerializedName("token_type")
        private String tokenType;

        public String getAccessToken() {
            return accessToken;
        }

        public String getAcr() {
            return acr;
        }

        public int getExpiresIn() {
            return expiresIn;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public String getSub() {
            return sub;
        }

        public String getTokenType() {
            return tokenType;
        }

    }

    public OauthToken getOauthToken() {
        return oauthToken;
    }

}
