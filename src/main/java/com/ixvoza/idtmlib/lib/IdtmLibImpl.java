/*
 * Forwards IdtmLib's calls to the objects the component supplies. Initialisation goes to
 * InitializeObservable, both forms of authentication go to AuthenticateObservable, and logout goes
 * to Preferences. Beyond these three references it keeps no state, so any limit on concurrent
 * calls or threads comes from those objects.
 */
package com.ixvoza.idtmlib.lib;

import com.ixvoza.idtmlib.AccessToken;
import com.ixvoza.idtmlib.lib.network.RevokeTokens;
import com.ixvoza.idtmlib.lib.rxjava.AuthenticateObservable;
import com.ixvoza.idtmlib.lib.rxjava.AuthenticateProgress;
import com.ixvoza.idtmlib.lib.rxjava.InitializeObservable;
import com.ixvoza.idtmlib.lib.storage.basic.Preferences;

import io.reactivex.Observer;

/**
 * What IdtmLib does, on the objects of the component.
 */
public class IdtmLibImpl {

    private final Preferences preferences;
    private final InitializeObservable initializeObservable;
    private final AuthenticateObservable authenticateObservable;

    public IdtmLibImpl(Preferences preferences, InitializeObservable initializeObservable,
                       AuthenticateObservable authenticateObservable) {
        this.preferences = preferences;
        this.initializeObservable = initializeObservable;
        this.authenticateObservable = authenticateObservable;
    }

    public void initialize(String clientId, String redirectUrl, Observer<Boolean> observer) {
        initializeObservable.start(clientId, redirectUrl, observer);
    }

    public void authenticate(String clientId, boolean allowIdGateway, String invalidAccessToken,
                             boolean isOpenIdConnectClient, Observer<AuthenticateProgress> observer) {
        // AuthenticateObservable.start takes its arguments in a different order from this method:
        // allowIdGateway and invalidAccessToken first, then the observer, then clientId and the
        // OpenID Connect flag. Keep this mapping when either signature changes.
        authenticateObservable.start(allowIdGateway, invalidAccessToken, observer, clientId, isOpenIdConnectClient);
    }

    public AccessToken authenticate(String clientId, boolean allowIdGateway, String invalidAccessToken,
                                    boolean isOpenIdConnectClient) throws Exception {
        // The blocking start returns the final progress item, and only its access token is handed
        // back. No exception is caught here, so start's failures reach the caller as thrown.
        return authenticateObservable.start(allowIdGateway, invalidAccessToken, clientId, isOpenIdConnectClient).getAccessToken();
    }

    /**
     * Removes the user's tokens from this device; the SDK registration stays, so the next
     * authentication opens the ID Gateway without a new initialisation.
     */
    public void logout() {
        // Only the keys listed in RevokeTokens.TOKEN_KEYS are removed; other stored preferences
        // are left in place.
        preferences.remove(RevokeTokens.TOKEN_KEYS);
    }
}
