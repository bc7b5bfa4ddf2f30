package belnetor.dma;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixvoza.idtmlib.AccessToken;
import com.ixvoza.idtmlib.EnvironmentType;
import com.ixvoza.idtmlib.IdtmLib;
import com.ixvoza.idtmlib.exceptions.IdGatewayRequiredException;
import com.ixvoza.idtmlib.exceptions.IdtmRetryException;
import com.ixvoza.idtmlib.exceptions.IdtmTemporaryIssueException;
import com.ixvoza.idtmlib.exceptions.NoNetworkConnectionException;
import com.ixvoza.idtmlib.exceptions.NotInitializedException;
import com.ixvoza.idtmlib.exceptions.TimeOutRetriableException;
import com.ixvoza.idtmlib.lib.rxjava.AuthenticateProgress;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import belnetor.dma.core.cocous.DmaIdtmAuthInterface;
import belnetor.dma.core.cocous.DmaIdtmHelper;
import belnetor.dma.core.cocous.DmaIdtmInitInterface;
import belnetor.dma.core.cocous.DmaIdtmInterface;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.SecureConfigurationsManager;

/**
 * Application base. Once the app is set up, it keeps AppConfigurator told whether the app is in
 * the background: it is while none of its activities is started. It also gives the app its ID
 * login through the IDTM library, for the environment of the build. The library's client id is
 * read from the app's settings, where none is set by default; so is its redirect URI where the
 * configuration names none.
 */
public class DmaApplication extends Application implements DmaIdtmInterface {

    private int startedActivities = 0;
    private IdtmLib idtmLib;

    /**
     * Called by the subclass at the end of its onCreate, after AppConfigurator is initialised.
     */
    protected void onCreateCompleted() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (startedActivities++ == 0) {
                    AppConfigurator.setAppInBackground(false);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // An activity stopped only to be re-created, e.g. on rotation, does not send the
                // app to the background.
                if (--startedActivities == 0 && !activity.isChangingConfigurations()) {
                    AppConfigurator.setAppInBackground(true);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private boolean isIdtmProduction() {
        return AppConfigurator.getBuildIDTMConfig() == AppConfigurator.IDTMConfig.PROD;
    }

    private synchronized IdtmLib getIdtmLib() {
        if (idtmLib == null) {
            idtmLib = new IdtmLib(this, isIdtmProduction() ? EnvironmentType.PRODUCTION : EnvironmentType.PREPRODUCTION);
        }
        return idtmLib;
    }

    private String getIdtmClientId() {
        return AppConfigurator.getAppPrefsManager().getStringPref("idtm_client_id");
    }

    private String getIdtmRedirectUri() {
        SecureConfigurationsManager configurations = SecureConfigurationsManager.getInstance();
        String redirectUri = isIdtmProduction() ? configurations.getIdtmProdRedirectUri() : configurations.getIdtmPreprodRedirectUri();
        return redirectUri != null ? redirectUri : AppConfigurator.getAppPrefsManager().getStringPref("idtm_redirect_uri");
    }

    private static DmaIdtmHelper.Error toIdtmError(Throwable e) {
        if (e instanceof NotInitializedException) {
            return DmaIdtmHelper.Error.InitLibraryError;
        } else if (e instanceof NoNetworkConnectionException) {
            return DmaIdtmHelper.Error.NetworkError;
        } else if (e instanceof IdGatewayRequiredException) {
            return DmaIdtmHelper.Error.IdGatewayRequiredError;
        } else if (e instanceof IdtmRetryException || e instanceof TimeOutRetriableException || e instanceof IdtmTemporaryIssueException) {
            return DmaIdtmHelper.Error.RetryError;
        }
        return DmaIdtmHelper.Error.GenericError;
    }

    @Override
    public void initIdtmLib(DmaIdtmInitInterface listener) {
        getIdtmLib().initialize(getIdtmClientId(), getIdtmRedirectUri(), new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean initialized) {
            }

            @Override
            public void onError(Throwable e) {
                listener.onInitError(toIdtmError(e));
            }

            @Override
            public void onComplete() {
                listener.onInitSuceeded();
            }
        });
    }

    /**
     * showWebView allows a new login in the ID Gateway when no token can be had otherwise.
     * accessToken, when given, is a token that was refused.
     */
    @Override
    public void authenticateIdtmLibAsync(DmaIdtmAuthInterface listener, boolean showWebView, String accessToken) {
        getIdtmLib().authenticate(getIdtmClientId(), showWebView, accessToken, false, new Observer<AuthenticateProgress>() {
            private String token;

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(AuthenticateProgress progress) {
                if (progress.getAccessToken() != null) {
                    token = progress.getAccessToken().getToken();
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onAuthError(toIdtmError(e));
            }

            @Override
            public void onComplete() {
                listener.onAuthenticated(token);
            }
        });
    }

    /**
     * Blocks until a token is had without the ID Gateway; a failure is thrown as a
     * RuntimeException.
     */
    @Override
    public String authenticateIdtmLibSynch() {
        try {
            AccessToken accessToken = getIdtmLib().authenticate(getIdtmClientId(), false, null, false);
            return accessToken.getToken();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void logout() {
        getIdtmLib().logout();
    }
}
