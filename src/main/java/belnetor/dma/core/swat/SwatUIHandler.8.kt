package belnetor.dma.core.swat

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.UUID
import java.util.concurrent.TimeUnit
import belnetor.dma.common.kext.KFunExtensions.skipFirstIfNotNull
import belnetor.dma.common.log.DMALog
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.comm.CpeDeviceManager
import belnetor.dma.core.comm.CpeWifiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.conf.DBManager
import belnetor.dma.cpe.swat.SwatBackendWrp
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.cpe.CPE_Device
import belnetor.dma.models.obj_.cpe.CPE_DeviceList
import belnetor.dma.models.obj_.cpe.CPE_SuperWifiStatus.Status
import belnetor.dma.models.obj_.superwifi.nodes.SWNodesList
import belnetor.dma.models.obj_.swat.SwatAuthCredentials
import belnetor.dma.models.obj_.swat.SwatExtenderType
import belnetor.dma.models.obj_.swat.SwatHost
import belnetor.dma.models.obj_.swat.SwatNetworkStats
import belnetor.dma.models.obj_.swat.SwatNetworkTopology
import belnetor.dma.models.obj_.swat.SwatOnboardInfo

/**
 * Singleton that holds the SWAT onboarding, extender pairing and pre-activation state as
 * BehaviorSubjects. New subscribers get the latest step straight away, and the results reach their
 * callbacks on the Android main thread.
 */
object SwatUIHandler : SwatBackendWrp.OnPressWpsButtonListener {

    enum class SwatOnboardStep {
        Init, DiscoveryAgent, WiFiNotFound, PressButton, InProgress, Completed,Error ,DiscoveryAgentError
    }

    enum class SwatExtenderPairingStep {
        Init, Paired, InProgress, Completed,Error
    }

    enum class SwatPreActivationStep {
        Init, Started, Completed,Error
    }

    private var onboardDisposable: Disposable? = null
    private val swatOnboardBehaviourSubject: BehaviorSubject<SwatUIHandler.SwatOnboardStep> = BehaviorSubject.create()

    private var extenderPairingDisposable: Disposable? = null
    private val swatExtenderPairingBehaviorSubject: BehaviorSubject<SwatUIHandler.SwatExtenderPairingStep> = BehaviorSubject.create()

    private var preActivationDisposable: Disposable? = null
    private val swatPreActivationBehaviorSubject: BehaviorSubject<SwatUIHandler.SwatPreActivationStep> = BehaviorSubject.create()


    private val swatStatusBehaviorSubject: BehaviorSubject<Status> = BehaviorSubject.create()
    private var swatStatus: Status? = null


    fun setSwatStatus(value: Status) {
        // The field is set before the emission, so a subscriber that reads swatStatus inside its
        // callback already sees the new value.
        swatStatus = value
        swatStatusBehaviorSubject.onNext(value)
    }


    fun setChosenExtenderTypeForSwatPreActivation(swatExtenderType: SwatExtenderType?) {
        if (swatExtenderType == null) {
            // -1 means that no extender type was chosen. Any other stored value is the enum
            // ordinal, so reordering SwatExtenderType changes the meaning of values that are
            // already saved.
            AppConfigurator.getAppPrefsManager().putIntPref("chosen_extender_type_for_swat_pre_activation", -1)
        } else {
            setSwatExtenderUserSelection(swatExtenderType)
            AppConfigurator.getAppPrefsManager().putIntPref("chosen_extender_type_for_swat_pre_activation", swatExtenderType.ordinal)
        }
    }

    fun observeMqttReconnectionNeededEvents(onNext: Consumer<Boolean>): Disposable {
        return Observable.fromCallable {
                    // Emits once, and true only when the refresh returned SwatSuccess. Any other
                    // result gives false.
                    refreshMqttBrokerConnectionIfNeeded() == SwatSuccess
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext)
    }

    fun observeSwatStatus(onNextStatus: Consumer<Status>) : Disposable =
        swatStatusBehaviorSubject
            .skipFirstIfNotNull()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNextStatus)


    fun registerToCheckControlModeAndExtenderConnectionFlowable(onNext: Consumer<SwatPreActivationStep>, onError: Consumer<Throwable>): Disposable {
        return swatPreActivationBehaviorSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError)
    }

    /**
     * Removes the given MACs from the station policies, publishes them, and waits for MQTT
     * delivery before updating the local devices. The caller gets true on success, or an error
     * after 5 seconds without delivery.
     */
    fun removeDevicesFromPolicies(devices: ArrayList<String>, onNext: Consumer<Boolean>, onError: Consumer<Throwable>): Disposable {
        return getStationPolicyObservable()
                .map { policies ->
                    policies.removeDevicesFromPolicies(devices)
                    // Each publish gets a fresh message id. The Int that publish returns is the
                    // token matched on the delivered subject below.
                    val msgId = UUID.randomUUID().toString()
                    SwatTopicsManger.publishOnStationPolicyTopic(uuid = msgId, policies = policies)
                }
                .concatMap { tokenId: Int ->
                    SwatTopicsManger.swatMqttMessageDeliveredBS
                            .filter { id -> id == tokenId }
                            .timeout(5L, TimeUnit.SECONDS)
                            .take(1)
                            .map {
                                // keep the local device objects in line with the policies
                                for (mac in devices) {
                                    // MACs with no matching device in superDeviceList are skipped.
                                    // A missing policy value makes the paused and scheduled flags
                                    // false.
                                    val device = superDeviceList.find { dev -> dev.equalsByMacAddress(mac) }
                                    val policies = SwatTopicsManger.swatStationPolicyBehaviourSubject.value
                                    device?.let {
                                        it.isPauseScheduled = policies?.isDeviceScheduled(it.macAddress) ?: false
                                        it.isPaused = policies?.isDevicePaused(it.macAddress) ?: false
                                        // Removal also clears the timed pause and the schedule
                                        // text on the local device.
                                        it.pauseTimeout = 0L
                                        it.summaryPauseScheduleInfo = ""
                                        it.pauseScheduleName = ""
                                    }
                                }
                                true
                            }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError)
    }

    /**
     * Pauses or resumes every MAC in one policy publish. The callback fires only after the broker
     * confirms delivery within 5 seconds.
     */
    fun pauseDevices(devices: ArrayList<String>, pause: Boolean, hours: Int, onNext: Consumer<Boolean>, onError: Consumer<Throwable>): Disposable {
        return getStationPolicyObservable()
                .map { policies ->
                    for (dev in devices) {
                        // A positive hours value gives a timed pause. With 0 or a negative value,
                        // the call without a duration is used.
                        if (hours > 0) {
                            policies.pauseNowDevice(pause, dev, hours.toLong(), TimeUnit.HOURS)
                        } else {
                            policies.pauseNowDevice(pause, dev)
                        }
                    }
                    val msgId = UUID.randomUUID().toString()
                    SwatTopicsManger.publishOnStationPolicyTopic(uuid = msgId, policies = policies)
                }
                .concatMap { tokenId: Int ->
                    SwatTopicsManger.swatMqttMessageDeliveredBS
                            .filter { id -> id == tokenId }
                            .timeout(5L, TimeUnit.SECONDS)
                            .take(1)
                            .map {
                                // keep the local device objects in line with the policies
                                for (mac in devices) {
                                    val device = superDeviceList.find { dev -> dev.equalsByMacAddress(mac) }
                                    val policies = SwatTopicsManger.swatStationPolicyBehaviourSubject.value
                                    device?.let {
                                        it.isPaused = policies?.isDevicePaused(it.macAddress) ?: false
                                        it.isPauseScheduled = policies?.isDeviceScheduled(it.macAddress) ?: false
                                        // The timeout is read back from the published policies
                                        // rather than computed here. A null policy value gives 0.
                                        it.pauseTimeout = policies?.getPauseTimeout(it.macAddress) ?: 0L
                                        it.connectionType = CPE_Device.DeviceConnectionType.Offline
                                        it.swLeafToRoot?.clear()
                                    }
                                }
                                true
                            }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError)
    }

    // returns 0 on success, -1 when there is no serial or no stored credentials
    internal fun refreshCredentials(mqtt: Boolean, viewService: Boolean): Int {
        DMALog.d("SwatUIHandler", "Enter in refreshCredentials")
        val defaulVoxSerial = AppConfigurator.getDefaulVoxSerial()
        // Result rules: -1 when there is no serial or no stored credentials. With both flags false
        // the result is 0. Otherwise it is the result of the last refresh that ran.
        var result = -1
        if (defaulVoxSerial != null) {
            val swatAuthCredentials: SwatAuthCredentials? = DBManager.getSwatAuthCredentials(defaulVoxSerial)
            if (swatAuthCredentials != null) {
                result = 0
                if (mqtt) {
                    DMALog.d("SwatUIHandler", "Refresh mqtt credentials")
                    result = performMqttRefreshCredentialsProcess(defaulVoxSerial, swatAuthCredentials.pKey, swatAuthCredentials.refreshToken)
                }
                // The ViewService refresh runs only when the MQTT refresh succeeded (returned 0)
                // or was not requested.
                if (result == 0 && viewService) {
                    DMALog.d("SwatUIHandler", "Refresh ViewService credentials")
                    result = performViewServiceRefreshCredentialsProcess(defaulVoxSerial, swatAuthCredentials.refreshTokenVS)
                }
            }
        }
        return result
    }

    fun userCompleteOnboard() {
        val defaultDevice = AppConfigurator.getDefaulVoxSerial()

        defaultDevice?.let {
            DBManager.addToRealm(SwatOnboardInfo(it, true))
        }
    }

    fun userPressWpsButton() {
        // Only the PressButton step moves forward. Presses in any other step are ignored, so
        // repeated taps are harmless.
        if (swatOnboardBehaviourSubject.value == SwatOnboardStep.PressButton) {
            swatOnboardBehaviourSubject.onNext(SwatOnboardStep.InProgress)
        }
    }

    fun userCompletesPreActivation() {
        // Resets all pre-activation state: the started flag, the chosen extender MAC, and the
        // extender type (stored as -1).
        AppConfigurator.getAppPrefsManager().putBooleanPref("has_started_swat_pre_activation", false)
        setChosenExtenderMacForSwatPreActivation("")
        setChosenExtenderTypeForSwatPreActivation(null)
    }

    fun userCompleteExtenderInstallation(apId: String, mac: String, extenderName: String, onNext: Consumer<Pair<String, Int>>, onError: Consumer<Throwable>): Disposable {

        // The rename runs before the signal query. The 10-second timeout covers the whole chain,
        // and take(1) keeps only the first band and RSSI pair.
        return renameSwatExtender(apId, extenderName)
                .concatMap { getExtenderSignalInformationObservable(mac) }
                .timeout(10, TimeUnit.SECONDS, Schedulers.io())
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError)
    }


    override fun onPressWpsButton() {
        // Without automatic pairing the user must press the router's WPS button. Otherwise WiFi
        // onboarding is started directly on the router.
        if (!AppConfigurator.hasAutomaticPairing()) {
            SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_Enter_Press_Router_WPS, null), SmapiManager.UIeventElement.NA)

            this.onManualAuthenticationNeeded()
        } else { // AUTOMATIC PAIRING ROUTER!
            CpeWifiManager.startWiFiDrOnBoarding(false, {
                DMALog.d("SwatUIHandler", "Received DRONBOARDING request resp $it")
            }, {
                DMALog.e("SwatUIHandler", "ERROR received routerboarding req resp $it")
            })
        }
    }


    fun startOnboardProcess() {
            // DiscoveryAgent is shown before the previous run is cleared, and onboardDisposable is
            // then replaced by the new subscription.
            swatOnboardBehaviourSubject.onNext(SwatOnboardStep.DiscoveryAgent)
            clearOnboardListener()
            onboardDisposable = getWiFiConnectionObservable()
                .concatMap {
                    swatOnboardBehaviourSubject.onNext(SwatOnboardStep.InProgress)
                    // The interval's first tick comes 5 seconds after the WiFi connection emits.
                    // That tick reaches onNext, which marks Completed and clears the listener, so
                    // later ticks are never used.
                    Observable.interval(5, TimeUnit.SECONDS).map { i -> i.toInt() }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        swatOnboardBehaviourSubject.onNext(SwatOnboardStep.Completed)
                        clearOnboardListener()
                    }, {
                        swatOnboardBehaviourSubject.onNext(SwatOnboardStep.Error)
                        clearOnboardListener()
                    })
        }




    fun startExtenderPairingProcess() {
        clearExtenderPairingListener()
        // InProgress is emitted after the old pairing listener is cleared and before the new one
        // is stored.
        swatExtenderPairingBehaviorSubject.onNext(SwatUIHandler.SwatExtenderPairingStep.InProgress)
        extenderPairingDisposable = getExtenderPairingDisposable()
    }

    fun subscribeToScanningBehaviourSubject(onNext: Consumer<CPE_Device>): Disposable {
        DMALog.d("SwatUIHandler", "Start scanning position process")
        return getSwatDeviceListObservableWithLocalInfo()
                .map {
                    CPE_DeviceList(it).apply {
                        // When this phone's MAC is not yet known, its retrieval is started with
                        // the current list. Lists that still lack this device are dropped by the
                        // filter below.
                        if (AppConfigurator.getMyMacAddress() == null) {
                            // the mac address of this phone is not known yet
                            CpeDeviceManager.getInstance().retrieveCurrentDeviceMacAddress(this)
                        }
                    }
                }
                .filter { list ->
                    DMALog.d("SwatUIHandler", "Scanning your position: searching your device myMacAddress ${AppConfigurator.getMyMacAddress()}...")
                    list.deviceList.firstOrNull {
                        CpeDeviceManager.getInstance().isMyDevice(it)
                    } != null
                }
                .map { list ->
                    val device = list.deviceList.first {
                        CpeDeviceManager.getInstance().isMyDevice(it)
                    }
                    DMALog.d("SwatUIHandler", "Scanning your position: device found: signal power: ${device.rawSignalPower}")
                    device
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext)

    }

    fun startPreActivationProcess() {
        // Started is emitted first, so subscribers see it even if the check then finishes or fails
        // at once.
        swatPreActivationBehaviorSubject.onNext(SwatPreActivationStep.Started)
        clearPreActivationDisposable()
        preActivationDisposable = getCheckControlModeAndExtenderConnectionFlowable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            swatPreActivationBehaviorSubject.onNext(SwatPreActivationStep.Completed)
                            clearPreActivationDisposable()
                        }, {
                            swatPreActivationBehaviorSubject.onNext(SwatPreActivationStep.Error)
                            clearPreActivationDisposable()
                        })
    }

    fun subscribeSwatExtenderPairingBehaviorSubject(onNext: Consumer<SwatExtenderPairingStep>): Disposable {
        return swatExtenderPairingBehaviorSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext)
    }

    fun subscribeSwatOnboardBehaviourSubject(onNext: Consumer<SwatOnboardStep>): Disposable {
        return swatOnboardBehaviourSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext)
    }

    private fun addSwatOfflineDevices(nodes: SWNodesList): Observable<SWNodesList> {
        return Observable.fromCallable {
            // every node gets the devices it has seen recently
            nodes.nodes.forEach { node ->
                val offlineDev = SwatViewServiceManager.getOfflineDevicesByNodeFromViewService(node.id)
                // drop the devices that are not valid
                offlineDev.removeAll { dev -> !CpeDeviceManager.getInstance().isDeviceValid(dev, null) }
                node.addOfflineDevices(offlineDev)
            }
            nodes
        }
    }

    private fun createRadioBandAndRssiPair(macAddress: String): BiFunction<SwatNetworkTopology, ArrayList<SwatNetworkStats>, Pair<String, Int>> {
        return BiFunction { topology, stats ->
            // radio band from the topology, signal strength from the statistics of the node
            val nodeStats = stats.firstOrNull { it.macAddress.equals(macAddress, true) }
            Pair(topology.getRadioBand(macAddress), nodeStats?.rssi ?: 0)
        }
    }

    private fun createSwatDeviceList(): Function3<ArrayList<SwatHost>, ArrayList<SwatNetworkStats>, in SwatNetworkTopology, ArrayList<CPE_Device>> {
        return Function3 { hosts: ArrayList<SwatHost>, networkStats: ArrayList<SwatNetworkStats>, networkTopology: SwatNetworkTopology ->
            // one device for every host, completed with its statistics and its place in the topology
            ArrayList(hosts.map { host -> host.toCpeDevice(networkStats, networkTopology) })
        }
    }

    private fun createSwatExtendersList(): Function3<ArrayList<SwatHost>, ArrayList<SwatNetworkStats>, in SwatNetworkTopology, SWNodesList> {
        return Function3 { hosts: ArrayList<SwatHost>, networkStats: ArrayList<SwatNetworkStats>, networkTopology: SwatNetworkTopology ->
            SWNodesList(networkTopology, hosts, networkStats)
        }
    }


}
