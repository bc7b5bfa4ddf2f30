package belnetor.dma.core.nav

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import belnetor.dma.common.log.DMALog
import belnetor.dma.core.comm.CpeCommunicationManager
import belnetor.dma.core.comm.NetworkManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.models.obj_.native_responses.HttpResponseCode

/**
 * Runs the router discovery of the first onboarding and reports each step it reaches.
 */
object DiscoveryOnboardingManager {

    private const val TAG = "DiscoveryOnboardingManager"
    private const val GATEWAY_REACHABLE_TIMEOUT_MS = 3000

    enum class DiscoveryOnboardingSteps {
        SearchingWiFi,
        CheckVodafoneStationReachability,
        WiFiNotFound,
        CheckVoxModelVodafoneWiFi,
        CheckVoxModelNoVodafoneWiFi,
        SupportedVoxDiscovered,
        UnsupportedVoxDiscovered,
        DiscoveryVoxModelFailed,
        MICCodeNeeded,
        VodafoneLoginNeeded
    }

    /**
     * The steps run on an io thread and are delivered on the main thread. The last step emitted
     * is the outcome: WiFiNotFound, or one of the steps after the CheckVoxModel ones.
     */
    fun startOnBoardDiscoveryProcess(onNext: Consumer<DiscoveryOnboardingSteps>, onError: Consumer<Throwable>): Disposable =
        Observable.create<DiscoveryOnboardingSteps> { emitter ->
            emitter.onNext(DiscoveryOnboardingSteps.SearchingWiFi)
            if (!NetworkManager.isClientConnectToAWiFi()) {
                emitter.onNext(DiscoveryOnboardingSteps.WiFiNotFound)
                emitter.onComplete()
                return@create
            }

            emitter.onNext(DiscoveryOnboardingSteps.CheckVodafoneStationReachability)
            val gateway = NetworkManager.getGatewayIpAddressForTheCurrentSubnet()
            val stationReachable = gateway != null && NetworkManager.isHostReachable(gateway, GATEWAY_REACHABLE_TIMEOUT_MS)
            emitter.onNext(if (stationReachable) DiscoveryOnboardingSteps.CheckVoxModelVodafoneWiFi
                           else DiscoveryOnboardingSteps.CheckVoxModelNoVodafoneWiFi)

            emitter.onNext(checkVoxModel(stationReachable))
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)

    /**
     * On the CoCuS backend the router is found through the user's account: a discovery that the
     * backend refuses as unauthorised needs the login. A router that answers on the local network
     * but that discovery cannot identify, with no contract or support error from the backend, has
     * not been activated yet: its MIC code is needed.
     */
    private fun checkVoxModel(stationReachable: Boolean): DiscoveryOnboardingSteps {
        val result = CpeCommunicationManager.discoveryCPEModel()
        DMALog.d(TAG, "Discovery result: $result")
        return when {
            result == CpeCommunicationManager.SetUpCPEDiscoveryStep.OK_LOCAL ->
                if (Vox15Manager.isCurrentVox15()) DiscoveryOnboardingSteps.UnsupportedVoxDiscovered
                else DiscoveryOnboardingSteps.SupportedVoxDiscovered
            AppConfigurator.isCocusBackend()
                    && CpeCommunicationManager.getDiscoveryResponse()?.http_code == HttpResponseCode.UNAUTHORIZED ->
                DiscoveryOnboardingSteps.VodafoneLoginNeeded
            AppConfigurator.hasMICCodeFeature() && stationReachable
                    && !CpeCommunicationManager.isCPEExceptionContractOrSubscriptionNotFound()
                    && !CpeCommunicationManager.isCPEExceptionRouterNotSupported() ->
                DiscoveryOnboardingSteps.MICCodeNeeded
            else -> DiscoveryOnboardingSteps.DiscoveryVoxModelFailed
        }
    }
}
