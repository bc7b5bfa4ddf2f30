package belnetor.dma.core.swat

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.UUID
import java.util.concurrent.TimeUnit
import belnetor.dma.common.kext.KFunExtensions.addThreadInfo
import belnetor.dma.common.kext.KFunExtensions.containsIgnoreCase
import belnetor.dma.common.log.DMALog
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.comm.NetworkManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.conf.DBManager
import belnetor.dma.cpe.swat.SwatBackendWrp
import belnetor.dma.cpe.swat.SwatTopicsManger
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.cpe.CPE_Device
import belnetor.dma.models.obj_.superwifi.nodes.SWNode
import belnetor.dma.models.obj_.swat.SwatAp
import belnetor.dma.models.obj_.swat.SwatAuthCredentials
import belnetor.dma.models.obj_.swat.SwatExtenderLocalInfo
import belnetor.dma.models.obj_.swat.SwatHost
import belnetor.dma.models.obj_.swat.SwatInterface
import belnetor.dma.models.obj_.swat.policy.SwatStationPolicy

object SwatUIHandler : SwatBackendWrp.OnPressWpsButtonListener {

    enum class SwatOnboardStep {
        Init,
        DiscoveryAgent,
        WiFiNotFound,
        PressButton,
        InProgress,
        Completed,
        Error,
        DiscoveryAgentError
    }

    enum class SwatPreActivationStep {
        Init,
        Started,
        Completed,
        Error
    }

    private val currentAps = ArrayList<SwatAp>(0)

    private var superDeviceList = ArrayList<CPE_Device>()

    /**
     * Starts at Init so every subscriber receives a current step at once.
     */
    private val swatOnboardBehaviourSubject: BehaviorSubject<SwatUIHandler.SwatOnboardStep> =
            BehaviorSubject.createDefault(SwatUIHandler.SwatOnboardStep.Init)

    private val swatPreActivationBehaviorSubject: BehaviorSubject<SwatUIHandler.SwatPreActivationStep> =
            BehaviorSubject.createDefault(SwatUIHandler.SwatPreActivationStep.Init)

    /**
     * Emits only failed reconnection attempts: each disconnection (false) waits 5 s, then
     * refreshes credentials and reconnects. Successful attempts are filtered out, and the stream
     * completes after the third failure.
     */
    private fun mqttDisconnectionWithReconnectionObservable(): Observable<Boolean> {
        return SwatTopicsManger
            .mqttBrokerConnectionObservable
            .filter { status -> !status }
            .delay(5, TimeUnit.SECONDS)
            .map { status ->
                // status is always false here because of the filter above, so this reports whether the reconnection succeeded
                DMALog.d(TAG, "mqttDisconnectionWithReconnectionObservable: refreshCredentialsAndMqttBrokerConnectionIfNeeded".addThreadInfo())
                (status || (refreshCredentialsAndMqttBrokerConnectionIfNeeded() == 0))
            }
            .filter { status -> !status }
            .take(3)
    }

    override fun onManualAuthenticationNeeded() {
        DMALog.d("SmapiManager", "onManualAuthenticationNeeded")

        swatOnboardBehaviourSubject.onNext(SwatUIHandler.SwatOnboardStep.PressButton)
    }

    /**
     * A button press with no reaction falls back to asking the user to press it manually.
     */
    private fun onPressWpsButton(hasReaction: Boolean) {
        if (hasReaction) {
            swatOnboardBehaviourSubject.onNext(SwatOnboardStep.InProgress)
        } else {
            onManualAuthenticationNeeded()
        }
    }

    /**
     * MAC list is the interface-derived addresses plus the AP's own list. The IP comes from the
     * first host whose MAC matches case-insensitively, and is null when none does.
     */
    private fun parseNodeFromNetworkTopology(ap: SwatAp,
            apInterfaces: List<SwatInterface>,
            hostList: ArrayList<SwatHost>): SWNode {
        val swatNodeName = getSwatNodeName(ap)
        val apMacAddresses = calculateApMacAddresses(ap, apInterfaces).also { macAddresses ->
            ap.macAddresses?.let { macAddresses.addAll(it) }
        }

        return SWNode(ap.id,
                apMacAddresses,
                swatNodeName,
                ap.isRoot,
                hostList.find { host ->
                    apMacAddresses.containsIgnoreCase(host.mac)
                }?.ipAddress)
    }

    /**
     * Takes one snapshot of the station policy, updates it and publishes it. It then waits up to 5
     * s for the delivery ack carrying the same token; otherwise the stream errors with a timeout.
     * The local device cache is only updated after delivery.
     */
    private fun pauseDevices(devicesMacAddress: ArrayList<String>, hours: Int, indefinitely: Boolean): Observable<Boolean> {
        return SwatTopicsManger.swatStationPolicyBehaviourSubject
                .take(1)
                .map { policies ->
                    devicesMacAddress.forEach { macAddress ->
                        if (hours > 0)
                            policies.pauseNowDevice(indefinitely, macAddress, hours.toLong(), TimeUnit.HOURS)
                        else
                            policies.pauseNowDevice(indefinitely, macAddress)
                    }

                    SwatTopicsManger.publishOnStationPolicyTopic(UUID.randomUUID().toString(), policies)
                }
                .flatMap { tokenId ->
                    SwatTopicsManger.swatMqttMessageDeliveredBS
                            .filter { mid -> mid == tokenId }
                            .timeout(5, TimeUnit.SECONDS)
                            .take(1)
                            .map {
                                devicesMacAddress.forEach { macAddress ->
                                    val superDevice = superDeviceList.firstOrNull { device ->
                                        device.equalsByMacAddress(macAddress)
                                    }
                                    // The policy was changed in place, so this value already
                                    // carries the change unless a newer policy has been emitted
                                    // since.
                                    val swatStationPolicy = SwatTopicsManger.swatStationPolicyBehaviourSubject.value

                                    // Devices missing from superDeviceList are skipped.
                                    superDevice?.let {
                                        it.paused = swatStationPolicy?.isDevicePaused(it.macAddress) ?: false
                                        it.pauseScheduled = swatStationPolicy?.isDeviceScheduled(it.macAddress) ?: false
                                        it.pauseTimeout = swatStationPolicy?.getPauseTimeout(it.macAddress)
                                                ?: 0L
                                        // A paused device is shown as offline and detached from
                                        // its leaf-to-root path.
                                        it.connectionType = CPE_Device.DeviceConnectionType.Offline
                                        it.swLeafToRoot?.clear()
                                    }
                                }

                                true
                            }
                }
    }

    private fun performMqttRefreshCredentialsProcess(voxSerial: String, pkey: String, refreshTokenToCheck: String): Int {
        // Out-parameter filled by the native call with the new token. It is only read when the
        // result is 0.
        val emptyString = StringBuffer()
        DMALog.d(TAG, "performMqttRefreshCredentialsProcess")

        val res = SwatBackendWrp.JNI_Swat_refresh_mqtt_auth_credentials(pkey, refreshTokenToCheck, emptyString)

        // 0 stores the token in the MQTT slot of updateSwatRefreshToken. 401 means the refresh
        // token is no longer accepted. Any other code is returned without touching the database.
        if (res == 0) {
            DBManager.updateSwatRefreshToken(voxSerial, emptyString.toString(), null)
        } else if (res == 401) {
            refreshTokenExpiredOrNotMoreValid(voxSerial)
        }

        return res
    }

    private fun performOnboardProcess(): Int {
        val emptyStringPrivateKey = StringBuffer()
        val emptyStringToken = StringBuffer()
        val emptyStringRefreshToken = StringBuffer()

        // Shares the lock with both refresh methods, so onboarding and reconnecting never overlap.
        // The connected check sits inside the lock, so a reconnect that finishes while this call
        // waits makes it return 0.
        synchronized(SwatTopicsManger.connectionMutex)
        {
            // already onboarded in this case
            if (SwatTopicsManger.isMqttBrokerConnected)
                return 0

            val kpiSection = KPIAppUsage.KPISection.Super_Wifi
            val kpiEnteringMode = KPIAppUsage.KPIEnteringMode.Within_Feature
            SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                    kpiSection,
                    kpiEnteringMode,
                    KPIFeature.SW_Authentication_Start,
                    null), SmapiManager.UIeventElement.NA)

            val res = SwatBackendWrp.JNI_Swat_perform_onboard_auth_flow(this,
                    NetworkManager.getBroadcastIpAddressForTheCurrentSubnet(),
                    emptyStringPrivateKey,
                    emptyStringToken,
                    emptyStringRefreshToken)

            if (res != 0) {
                SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                        kpiSection,
                        kpiEnteringMode,
                        KPIFeature.SW_First_Authentication_Failed,
                        null), SmapiManager.UIeventElement.NA)

                return res
            }

            SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                    kpiSection,
                    kpiEnteringMode,
                    KPIFeature.SW_First_Authentication_Success,
                    null), SmapiManager.UIeventElement.NA)

            DMALog.d(TAG, "Onboard completed!")

            // Credentials are saved before connecting, so they stay stored even if the connection
            // fails. The result is the connect result, or -1 when there is no default vox serial.
            return AppConfigurator.getDefaulVoxSerial()?.let {
                DBManager.addToRealm(SwatAuthCredentials(it,
                        emptyStringPrivateKey.toString(),
                        emptyStringToken.toString(),
                        emptyStringRefreshToken.toString()))

                connectToSwatMqttBroker()
            } ?: -1
        }
    }

    private fun performViewServiceRefreshCredentialsProcess(voxSerial: String, refreshTokenToCheck: String): Int {
        val emptyString = StringBuffer()

        DMALog.d(TAG, "performViewServiceRefreshCredentialsProcess")

        val res = SwatBackendWrp.JNI_Swat_refresh_viewservice_auth_credentials(refreshTokenToCheck, emptyString)

        // Same codes as the MQTT refresh, but the token goes into the second slot of
        // updateSwatRefreshToken.
        if (res == 0) {
            DBManager.updateSwatRefreshToken(voxSerial, null, emptyString.toString())
        } else if (res == 401) {
            refreshTokenExpiredOrNotMoreValid(voxSerial)
        }

        return res
    }

    private fun refreshCredentialsAndMqttBrokerConnectionIfNeeded(): Int {
        DMALog.d(TAG, "Enter in refreshCredentialsAndMqttBrokerConnectionIfNeeded")

        synchronized(SwatTopicsManger.connectionMutex)
        {
            if (SwatTopicsManger.isMqttBrokerConnected) {
                return 0
            }

            val refreshCredentialsRes = refreshCredentials()

            // Every failure, from refresh or connect, collapses to -1 and leaves the broker marked
            // disconnected.
            if (refreshCredentialsRes != 0) {
                SwatTopicsManger.isMqttBrokerConnected = false
                return -1
            }

            val mqttConnectToBrokerRes = connectToSwatMqttBroker()
            if (mqttConnectToBrokerRes != 0) {
                SwatTopicsManger.isMqttBrokerConnected = false
                return -1
            } else {
                return 0
            }
        }
    }

    /**
     * Reconnects with the stored credentials, without refreshing them.
     */
    private fun refreshMqttBrokerConnectionIfNeeded(): Int {
        synchronized(SwatTopicsManger.connectionMutex)
        {
            return if (SwatTopicsManger.isMqttBrokerConnected)
                0
            else
                connectToSwatMqttBroker()
        }
    }

    private fun removeDevicesFromPolicies(devicesMacAddress: ArrayList<String>): Observable<Boolean> {
        return SwatTopicsManger.swatStationPolicyBehaviourSubject
                .take(1)
                .map { policies ->
                    policies.removeDevicesFromPolicies(devicesMacAddress)

                    SwatTopicsManger.publishOnStationPolicyTopic(UUID.randomUUID().toString(), policies)
                }
                .flatMap { tokenId ->
                    SwatTopicsManger.swatMqttMessageDeliveredBS
                            .filter { mid -> mid == tokenId }
                            .timeout(5, TimeUnit.SECONDS)
                            .take(1)
                            .map {
                                devicesMacAddress.forEach { macAddress ->
                                    val superDevice = superDeviceList.firstOrNull { device ->
                                        device.equalsByMacAddress(macAddress)
                                    }
                                    val swatStationPolicy = SwatTopicsManger.swatStationPolicyBehaviourSubject.value

                                    // Pause and schedule flags are re-read from the policy, while
                                    // the timeout and schedule texts are reset.
                                    superDevice?.let {
                                        it.pauseScheduled = swatStationPolicy?.isDeviceScheduled(it.macAddress) ?: false
                                        it.paused = swatStationPolicy?.isDevicePaused(it.macAddress) ?: false
                                        it.pauseTimeout = 0L
                                        it.summaryPauseScheduleInfo = ""
                                        it.pauseScheduleName = ""
                                    }
                                }

                                true
                            }
                }
    }

    /**
     * An empty nodeId stores nothing but still emits true.
     */
    private fun renameSwatExtender(nodeId: String, extenderName: String): Observable<Boolean?> {
        return Observable.fromCallable {
            if (nodeId.isNotEmpty()) {
                DBManager.addToRealm(SwatExtenderLocalInfo(nodeId, extenderName))
            }
            true
        }
    }

    /**
     * Only fills an empty list; later calls are ignored while it holds entries.
     */
    private fun setCurrentAPs(newCurrentAps: ArrayList<SwatAp>) {
        if (currentAps.isEmpty())
            currentAps.addAll(newCurrentAps)
    }

    /**
     * Returns the root followed by one node per non-null superMesh entry. Each such node uses its
     * location MAC as both id and only address. For example, root R with entries B, null, A gives
     * [R, A, B].
     */
    private fun sortExtenders(netMapConnectionForUi: SWNode, superMesh: Array<CPE_location?>?): ArrayList<SWNode> {
        val sortedMeshData = ArrayList<SWNode>()
        netMapConnectionForUi.sortedChildNode = superMesh
        sortedMeshData.add(netMapConnectionForUi)

        netMapConnectionForUi.sortedChildNode?.filterNotNull()?.forEach {
            val node = SWNode(it.locationMacAddress,
                    arrayListOf(it.locationMacAddress),
                    it.locationName, false,
                    null)
            node.sortedChildNode = it.location
            sortedMeshData.add(node)
        }

        // Root node first, the others ordered by id
        sortedMeshData.sortWith { left, right ->
            when {
                left.isRoot(netMapConnectionForUi) -> -1
                right.isRoot(netMapConnectionForUi) -> +1
                else -> left.id.compareTo(right.id)
            }
        }

        return sortedMeshData
    }

    /**
     * -2 is a local sentinel for no Wi-Fi connection, kept apart from onboarding codes. Any other
     * non-zero code becomes Error, or DiscoveryAgentError while discovering an agent with that
     * feature enabled. The listener is cleared on every outcome.
     */
    private fun startOnboardProcess() = SWIFAManager
            .haveAlreadyBeenConnectedObservable
            .take(1)
            .flatMap { isConnected ->
                DMALog.d(TAG, "wifi connection status: $isConnected")

                if (isConnected) {
                    onboardProcessObservable
                } else {
                    Observable.just(-2)
                }
            }
            .doOnNext { res ->
                if (res == -2) {
                    swatOnboardBehaviourSubject.onNext(SwatOnboardStep.WiFiNotFound)
                } else if (res == 0) {
                    swatOnboardBehaviourSubject.onNext(SwatOnboardStep.Completed)
                } else {
                    if (isDiscoveringAgent() && AppConfigurator.hasSwatAgentDiscoveryMessageFeature()) {
                        swatOnboardBehaviourSubject.onNext(SwatOnboardStep.DiscoveryAgentError)
                    } else {
                        swatOnboardBehaviourSubject.onNext(SwatOnboardStep.Error)
                    }
                }

                clearOnboardListener()
            }
            .doOnError {
                if (isDiscoveringAgent() && AppConfigurator.hasSwatAgentDiscoveryMessageFeature()) {
                    swatOnboardBehaviourSubject.onNext(SwatOnboardStep.DiscoveryAgentError)
                } else {
                    swatOnboardBehaviourSubject.onNext(SwatOnboardStep.Error)
                }

                clearOnboardListener()
            }

    /**
     * A non-zero query result is reported as Completed and zero as Error. The disposable is
     * cleared on both the value path and the error path.
     */
    private fun startPreActivationProcess() = Observable
            .fromCallable { SwatBackendWrp.JNI_Swat_perform_pre_activation_query() != 0 }
            .doOnNext { res ->
                if (res) {
                    swatPreActivationBehaviorSubject.onNext(SwatPreActivationStep.Completed)
                } else {
                    swatPreActivationBehaviorSubject.onNext(SwatPreActivationStep.Error)
                }

                clearPreActivationDisposable()
            }
            .doOnError {
                swatPreActivationBehaviorSubject.onNext(SwatPreActivationStep.Error)

                clearPreActivationDisposable()
            }

}
