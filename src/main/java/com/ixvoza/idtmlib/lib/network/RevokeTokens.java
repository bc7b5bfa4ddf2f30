/*
 * Logs the user out in two steps. startLogout reads the client id, sdk id and refresh token from
 * the encrypted store, then deletes every key in TOKEN_KEYS on the caller's thread. Only after
 * that, and only when a refresh token and sdk id exist and a network is found, does it start a
 * named background thread that asks the server to revoke the refresh token. The local removal
 * never waits for the server, and the server's answer is only logged.
 */
package com.ixvoza.idtmlib.lib.network;

import android.content.Context;
import android.text.TextUtils;

import com.ixvoza.idtmlib.lib.network.models.bodies.RefreshAccessTokenBody;
import com.ixvoza.idtmlib.lib.network.models.responses.JwtResponse;
import com.ixvoza.idtmlib.lib.storage.DataCrypt;
import com.ixvoza.idtmlib.lib.storage.basic.AesException;
import com.ixvoza.idtmlib.lib.storage.basic.Preferences;
import com.ixvoza.idtmlib.lib.utils.Device;
import com.ixvoza.idtmlib.lib.utils.Printer;
import com.ixvoza.idtmlib.lib.utils.Smapi;

import javax.crypto.SecretKey;

/**
 * Ends the user's session: the stored tokens are removed at once, and the refresh token is revoked
 * on the server in the background.
 */
public class RevokeTokens {

    /**
     * Every stored key that belongs to the user's session. The SDK registration (client id, sdk
     * id, server key) stays.
     */
    public static final String[] TOKEN_KEYS = {"access_token", "access_token_type", "access_token_sub",
            "access_token_expire_time_ms", "access_token_acr", "refresh_token", "access_token_refresh_token",
            "refresh_token_generated_at"};

    private final Context context;
    private final Preferences preferences;
    private final Printer printer;
    private final DataCrypt dataCrypt;
    private final IdtmApi idtmApi;

    public RevokeTokens(Context context, Preferences preferences, Printer printer, DataCrypt dataCrypt, Smapi smapi,
                        Environment environment, IdtmApi idtmApi) {
        this.context = context;
        this.preferences = preferences;
        this.printer = printer;
        this.dataCrypt = dataCrypt;
        this.idtmApi = idtmApi;
    }

    public void startLogout(String reason) {
        printer.i("Logout, reason: ", reason);
        String clientId;
        String sdkId;
        String refreshToken;
        try {
            // Read before the tokens are removed.
            clientId = dataCrypt.getString("client_id");
            sdkId = dataCrypt.getString("sdk_id");
            refreshToken = dataCrypt.getString("refresh_token");
        } catch (AesException e) {
            // A stored value that cannot be decrypted still leads to the tokens being removed, but
            // no revoke is tried because the refresh token is unknown.
            printer.e("Logout: stored tokens cannot be read, removing them", e);
            preferences.remove(TOKEN_KEYS);
            return;
        }
        preferences.remove(TOKEN_KEYS);
        // The local logout is already done at this point, so each of these cases skips only the
        // server call; for example, an empty refresh token leaves nothing to revoke.
        if (TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(sdkId) || !Device.checkNetworkConnection(context)) {
            return;
        }
        new Thread(() -> {
            try {
                // The server key is not among TOKEN_KEYS, so it survives the removal above; it
                // encrypts the sdk id that is passed to the revoke call.
                SecretKey key = dataCrypt.loadServerSymmetricKey();
                Response.retrieve(JwtResponse.class, idtmApi.revokeTokens(clientId, JwtHelper.aesEncrypt(key, sdkId), sdkId,
                        new RefreshAccessTokenBody(sdkId, refreshToken, false)));
                printer.i("Logout: tokens revoked");
            } catch (Exception e) {
                printer.w("Logout: revoking the tokens failed ", e);
            }
        }, "idtm-revoke").start();
    }
}
