package com.ixvoza.idtmlib;

import android.content.Context;

import com.ixvoza.idtmlib.lib.IdtmLibImpl;
import com.ixvoza.idtmlib.lib.dagger.AppComponent;
import com.ixvoza.idtmlib.lib.dagger.AppModule;
import com.ixvoza.idtmlib.lib.dagger.DaggerAppComponent;
import com.ixvoza.idtmlib.lib.dagger.EnvironmentModule;
import com.ixvoza.idtmlib.lib.dagger.NetworkModule;
import com.ixvoza.idtmlib.lib.dagger.PrinterModule;
import com.ixvoza.idtmlib.lib.rxjava.AuthenticateProgress;
import com.ixvoza.idtmlib.lib.storage.DataCrypt;
import com.ixvoza.idtmlib.lib.utils.Printer;

import io.reactivex.Observer;

/**
 * Entry point of the ID-login library. Make one per process (usually in the Application), then
 * initialise it once for the app's client id, and authenticate whenever an access token is needed.
 * Results of the asynchronous calls arrive on the main thread; their errors are IDTMExceptions
 * (com.ixvoza.idtmlib.exceptions).
 */
public class IdtmLib {

    private static AppComponent appComponent;

    IdtmLibImpl idtmLibImpl;
    DataCrypt dataCrypt;
    Printer printer;

    public IdtmLib(Context context, EnvironmentType environmentType) {
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(context))
                .environmentModule(new EnvironmentModule(environmentType))
                .networkModule(new NetworkModule())
                .printerModule(new PrinterModule())
                .build();
        appComponent.inject(this);
    }

    /**
     * The component of the last IdtmLib made; IdGatewayActivity injects itself from it.
     */
    public static AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Registers this app install for clientId, unless it already is, and fetches the client's
     * settings. redirectUrl is the app's redirect URI registered with the ID Gateway. The observer
     * gets true and completes, or gets an error.
     */
    public void initialize(String clientId, String redirectUrl, Observer<Boolean> observer) {
        printer.i("IdtmLib initialize");
        idtmLibImpl.initialize(clientId, redirectUrl, observer);
    }

    /**
     * Gets a valid access token: the stored one, a refreshed one, or, if allowIdGateway, one from a
     * new login in the ID Gateway (IdGatewayActivity). invalidAccessToken, if not null, is a token
     * the server refused; it is not handed out again. The observer gets progress items; the last one
     * carries the token (AuthenticateProgress.getAccessToken()).
     */
    public void authenticate(String clientId, boolean allowIdGateway, String invalidAccessToken,
                             boolean isOpenIdConnectClient, Observer<AuthenticateProgress> observer) {
        printer.i("IdtmLib authenticate");
        idtmLibImpl.authenticate(clientId, allowIdGateway, invalidAccessToken, isOpenIdConnectClient, observer);
    }

    /**
     * The same as the asynchronous authenticate, waiting for the token. It must not be called on
     * the main thread (it throws RuntimeException there); it throws the IDTMException of a failure.
     */
    public AccessToken authenticate(String clientId, boolean allowIdGateway, String invalidAccessToken,
                                    boolean isOpenIdConnectClient) throws Exception {
        printer.i("IdtmLib authenticate (blocking)");
        return idtmLibImpl.authenticate(clientId, allowIdGateway, invalidAccessToken, isOpenIdConnectClient);
    }

    /**
     * Forgets the user's tokens on this device.
     */
    public void logout() {
        printer.i("IdtmLib logout");
        idtmLibImpl.logout();
    }
}
