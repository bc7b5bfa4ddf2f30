/*
 * Binds an account authenticator for the system's account manager. onCreate builds one
 * StubAuthenticator for each service instance and onBind returns its binder, so onBind relies on
 * onCreate having run first, as the Android service lifecycle ensures. Adding an account and
 * confirming credentials answer null; every other authenticator call throws
 * UnsupportedOperationException.
 */
package belnetor.dma.core.contacts;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/*
 * Binds the authenticator of the contacts sync account. The account has no password or token: the
 * app adds it itself, so every account operation is unsupported.
 */

public class StubAuthenticatorService extends Service {

    /**
     * Set in onCreate, so it is in place before any bind reaches onBind.
     */
    private StubAuthenticator authenticator;

    @Override
    public void onCreate() {
        authenticator = new StubAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // getIBinder comes from AbstractAccountAuthenticator and exposes this authenticator to the
        // account manager.
        return authenticator.getIBinder();
    }

    private static class StubAuthenticator extends AbstractAccountAuthenticator {

        StubAuthenticator(Context context) {
            super(context);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            // Throws rather than returning a bundle, as do the token, label, credential update and
            // feature calls below.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                                 String[] requiredFeatures, Bundle options) throws NetworkErrorException {
            // Answers null instead of throwing, so an add request gets no result bundle and no
            // exception.
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
            // Also null, and no credentials are checked.
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                   Bundle options) throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                        Bundle options) throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }
    }
}
