package com.ixvoza.idtmlib.lib.network;

import com.ixvoza.idtmlib.lib.network.models.bodies.GetAccessTokenBody;
import com.ixvoza.idtmlib.lib.network.models.bodies.JwtBody;
import com.ixvoza.idtmlib.lib.network.models.bodies.RefreshAccessTokenBody;
import com.ixvoza.idtmlib.lib.network.models.responses.JwtResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The library's server API. Every call after registration names the SDK instance twice: its id in
 * the "X-Sdk-Id" header and the same id encrypted with the server key (JwtHelper.aesEncrypt) in
 * "X-Sdk-Jwt", which proves that this instance holds the key. Answers carry their payload in
 * JwtResponse.data, encrypted with the server key unless noted.
 */
public interface IdtmApi {

    /**
     * Registers a new SDK instance. The body holds the instance's RSA public key; the answer is
     * encrypted to that key and carries the sdk id and the server key.
     */
    @POST("sdk/{clientId}/register")
    Call<JwtResponse> register(@Path("clientId") String clientId, @Body JwtBody body);

    /**
     * A one-time nonce for the next login, in plain text.
     */
    @GET("sdk/{clientId}/nonce")
    Call<JwtResponse> getNonce(@Path("clientId") String clientId,
                               @Header("X-Sdk-Jwt") String sdkIdJwt,
                               @Header("X-Sdk-Id") String sdkId);

    /**
     * The client's settings (SetupResponse): certificate hashes, scope and acr values.
     */
    @GET("sdk/{clientId}/details")
    Call<JwtResponse> getClientDetails(@Header("X-Sdk-Jwt") String sdkIdJwt,
                                       @Path("clientId") String clientId,
                                       @Header("X-Sdk-Id") String sdkId);

    /**
     * Exchanges the code from the ID Gateway for tokens (AccessTokenResponse).
     */
    @POST("sdk/{clientId}/token")
    Call<JwtResponse> getAccessToken(@Path("clientId") String clientId,
                                     @Header("X-Sdk-Jwt") String sdkIdJwt,
                                     @Header("X-Sdk-Id") String sdkId,
                                     @Body GetAccessTokenBody body);

    /**
     * New tokens for a refresh token (AccessTokenResponse).
     */
    @POST("sdk/{clientId}/refresh")
    Call<JwtResponse> refreshAccessToken(@Path("clientId") String clientId,
                                         @Header("X-Sdk-Jwt") String sdkIdJwt,
                                         @Header("X-Sdk-Id") String sdkId,
                                         @Body RefreshAccessTokenBody body);

    /**
     * Revokes the refresh token in the body and every access token issued with it.
     */
    @POST("sdk/{clientId}/revoke")
    Call<JwtResponse> revokeTokens(@Path("clientId") String clientId,
                                   @Header("X-Sdk-Jwt") String sdkIdJwt,
                                   @Header("X-Sdk-Id") String sdkId,
                                   @Body RefreshAccessTokenBody body);
}
