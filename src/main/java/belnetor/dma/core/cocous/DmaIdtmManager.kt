/*
 * Drives IDTM login and the follow-up lookup of CPEs paired to the account. startIdtmAuthenticate
 * reads the shared status to choose between direct authentication and a library init followed by
 * authentication. The callbacks then update status, the stored token and the vf_login_completed
 * flag before handing control to DMANavigationCL. checkPairedCPEs fetches paired CPEs on an IO
 * thread, then merges them into the database and sets the default vox on the main thread. IDTM
 * calls go through the app context and are skipped when it does not implement DmaIdtmInterface.
 */
package belnetor.dma.core.cocous

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import belnetor.dma.common.log.DMALog
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.conf.DBManager
import belnetor.dma.core.nav.DMANavigationCL
import belnetor.dma.cpe.CpeInitWrp
import belnetor.dma.cpe.cpe_impl.CpeV30Ra1JrpcWrp
import belnetor.dma.models.obj_.cocus.Footprint
import belnetor.dma.models.obj_.cpe.PairedCPE
import belnetor.dma.models.obj_.util.CPEModel

object DmaIdtmManager {

    /**
     * Last IDTM error: NoError, RetryError and NullTokenError mean authenticate directly, and
     * InitLibraryError means init the library first.
     */
    internal var status = DmaIdtmHelper.Error.NoError
    internal var TAG: String = "DmaIdtmManager"
    private var disposableCheckCPEs: Disposable? = null

    private fun getCocusPairedCPEs() : ArrayList<PairedCPE>? {
        // Set up the CPE connections first
        CpeInitWrp.setupCPEConnections(null, CPEModel.EASYBOX, null,
                false, null, AppConfigurator.getVoxBackupDirectory())

        return CpeV30Ra1JrpcWrp.getCocusPairedCPEs()
    }

    internal fun idtmAuthenticationFailed() {
        // Resetting to NoError before showing the error makes the next startIdtmAuthenticate
        // authenticate directly instead of reusing the failure state.
        status = DmaIdtmHelper.Error.NoError
        DMANavigationCL.getInstance().showIDTMError()
    }

    fun changeEndpointIfNeeded() {
        val isDebug = AppConfigurator.hasDebugMenu()
        // Needs both a debug-menu build and the mocked-login setting.
        if (isDebug && AppConfigurator.shouldUseMockedVfLogin()) {
            CpeV30Ra1JrpcWrp.setSkipLoginEndpoint()
        }
    }

    fun checkPairedCPEs() {
        DMALog.d(TAG, "Checking for paired CPEs...")

        // Each call replaces the stored disposable, so disposeCheckCPEsDisposable can only cancel
        // the latest check.
        disposableCheckCPEs = Single.fromCallable { getCocusPairedCPEs() }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { pairedCpes, _ ->
                    if (pairedCpes != null) {
                        DMALog.d(TAG, pairedCpes.toString())
                        // A null result is treated as no match and restores the first onboarding.
                        val defaultVox = DBManager.mergePairedCPEsWithDB(pairedCpes)
                        if (defaultVox != null) {
                            val defaultVoxSerialN = defaultVox.serialNumber
                            // Local default-vox settings are written only after this returns true,
                            // so a rejected choice leaves them untouched.
                            val hasSet = CpeV30Ra1JrpcWrp.setDefaultCPE(defaultVoxSerialN)
                            DMALog.d(TAG, "New default vox with SN $defaultVoxSerialN set as default with result: $hasSet")
                            if (hasSet) {
                                AppConfigurator.setLastDefaultVoxSerial(defaultVoxSerialN)
                                AppConfigurator.setDefaultVox(defaultVoxSerialN)
                                DMANavigationCL.getInstance().userCompleteTheFirstOnBoard()
                            } else {
                                DMANavigationCL.getInstance().restoreFirstOnboard()
                            }
                        } else {
                            DMALog.d(TAG, "Any matching cpes found...")
                            DMANavigationCL.getInstance().restoreFirstOnboard()
                        }
                    } else {
                        // Also reached on errors: RxJava 2 turns a null from getCocusPairedCPEs
                        // into an error, and the error callback receives a null value.
                        DMALog.d(TAG, "Empty or null cpes list return by backend...")
                        DMANavigationCL.getInstance().restoreFirstOnboard()
                    }

                    // Runs on every path, so navigation always learns that the check finished.
                    DMANavigationCL.getInstance().checkPairedCPEsCompleted()
                }
    }

    fun disposeCheckCPEsDisposable() {
        if(disposableCheckCPEs != null) {
            if(!disposableCheckCPEs?.isDisposed!!) {
                disposableCheckCPEs?.dispose()
            }
        }
    }

    fun idtmLogout() {
        val app = AppConfigurator.getAppContext()
        if (app is DmaIdtmInterface) {
            app.logout()
            // The token is cleared only when the app context implements DmaIdtmInterface.
            CpeV30Ra1JrpcWrp.setToken(null)
        }
    }

    fun skipIdtmLogin(accountId: String, subId: String) {
        // Sets a fixed token and account ids and completes login without calling the IDTM library.
        CpeV30Ra1JrpcWrp.setToken("mocked_token_2")
        CpeV30Ra1JrpcWrp.setAccountIdAndSub(accountId, subId)
        DMANavigationCL.getInstance().userCompleteCocusLogin()
    }

    fun startIdtmAuthenticate() {
        DMALog.e(TAG, "start autenticate with status = $status")
        val app = AppConfigurator.getAppContext()
        if (app is DmaIdtmInterface) {
            // For example, status InitLibraryError runs initIdtmLib and then authenticates, while
            // GenericError, NetworkError and IdGatewayRequiredError fail immediately.
            when (status) {
                DmaIdtmHelper.Error.NullTokenError, DmaIdtmHelper.Error.RetryError, DmaIdtmHelper.Error.NoError -> {
                    idtmLibAuthenticate(app)
                }
                DmaIdtmHelper.Error.InitLibraryError -> initIdtmLibAndRetryAuthentication(app)
                else -> {
                    DMALog.e(TAG, "status " + status + " not handled")
                    idtmAuthenticationFailed()
                }
            }
        }
    }

    fun tryIdtmLibAuthenticate(listener: DmaIdtmAuthInterface) {
        val app = AppConfigurator.getAppContext()
        if (app is DmaIdtmInterface) {
            // Authenticates without the web view and leaves status untouched, and a non-IDTM app
            // context reports GenericError to the listener at once.
            app.authenticateIdtmLibAsync(listener, false, null)
        } else {
            listener.onAuthError(DmaIdtmHelper.Error.GenericError)
        }
    }

    private fun idtmLibAuthenticate(app: DmaIdtmInterface) {
        app.authenticateIdtmLibAsync(object : DmaIdtmAuthInterface {
            override fun onAuthError(e: DmaIdtmHelper.Error) {
                DMALog.e(TAG, "DmaManager onAuthError  = $e")
                // Any auth error clears the vf_login_completed flag.
                resetVfLogin()
                // Retries once. A first InitLibraryError with status NoError sets status to
                // InitLibraryError and restarts, which inits the library and authenticates again;
                // a second InitLibraryError finds status already set and fails.
                val shouldRetry = e == DmaIdtmHelper.Error.InitLibraryError && status != DmaIdtmHelper.Error.InitLibraryError
                status = e
                if (shouldRetry) {
                    startIdtmAuthenticate()
                } else {
                    idtmAuthenticationFailed()
                }
            }

            override fun onAuthenticated(token: String?) {
                DMALog.d(TAG, "authenticated with token = $token")
                val isOk = token != null
                if (isOk) {
                    status = DmaIdtmHelper.Error.NoError
                    CpeV30Ra1JrpcWrp.setToken(token)
                    DMANavigationCL.getInstance().userCompleteCocusLogin()
                }
                // A null token counts as failure, and idtmAuthenticationFailed then resets status
                // from NullTokenError to NoError.
                if (!isOk) {
                    resetVfLogin()
                    status = DmaIdtmHelper.Error.NullTokenError
                    idtmAuthenticationFailed()
                }
            }
        },true, null)
    }

    private fun initIdtmLibAndRetryAuthentication(app: DmaIdtmInterface) {
        app.initIdtmLib(object : DmaIdtmInitInterface {
            override fun onInitSuceeded() {
                // Status stays InitLibraryError so a second init error is not retried again.
                idtmLibAuthenticate(app)
            }
            override fun onInitError(error: DmaIdtmHelper.Error) {
                DMALog.e(TAG, "DmaManager on init error  = $error")
                status = error
                idtmAuthenticationFailed()
            }
        })
    }

    fun getFootprint(): Footprint? {
        return CpeV30Ra1JrpcWrp.getfootprint();
    }

    fun isVfLoginCompleted() : Boolean {
        // Defaults to false when the flag was never written.
        return AppConfigurator.getAppPrefsManager().getBooleanPref("vf_login_completed", false)
    }

    fun resetVfLogin() {
        AppConfigurator.getAppPrefsManager().putBooleanPref("vf_login_completed", false)
    }

    fun startFactoryReset(): Boolean {
        return CpeV30Ra1JrpcWrp.deleteAllCpes()
    }

    fun vfLoginCompleted() {
        AppConfigurator.getAppPrefsManager().putBooleanPref("vf_login_completed", true)
    }
}
