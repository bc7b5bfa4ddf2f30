package belnetor.dma.core.swat

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.UUID
import java.util.concurrent.TimeUnit
import belnetor.dma.common.kext.KFunExtensions.containsIgnoreCase
import belnetor.dma.common.log.DMALog
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.comm.CpeWifiScheduleManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.conf.DBManager
import belnetor.dma.cpe.swat.SwatBackendWrp
import belnetor.dma.cpe.swat.SwatTopicsManger
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.cpe.CPE_Device
import belnetor.dma.models.obj_.cpe.CPE_SuperWifiStatus
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiSchedule
import belnetor.dma.models.obj_.superwifi.devices.SWDevice
import belnetor.dma.models.obj_.superwifi.devices.SWDeviceList
import belnetor.dma.models.obj_.superwifi.nodes.SWNodesList
import belnetor.dma.models.obj_.swat.SWATTemplate
import belnetor.dma.models.obj_.swat.SwatAp
import belnetor.dma.models.obj_.swat.SwatExtenderType
import belnetor.dma.models.obj_.swat.SwatInterface
import belnetor.dma.models.obj_.swat.SwatNetworkStats
import belnetor.dma.models.obj_.swat.SwatNetworkTopology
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

    enum class SwatExtenderPairingStep {
        Init,
        Paired,
        InProgress,
        Completed,
        Error
    }

    enum class SwatPreActivationStep {
        Init,
        Started,
        Completed,
        Error
    }

    private var checkStatusDisp: Disposable? = null
    private var extenderPairingDisposable: Disposable? = null
    private var newSwatAp: SwatAp? = null
    private var onboardDisposable: Disposable? = null
    private var preActivationDisposable: Disposable? = null

    //state
    private val currentAps = ArrayList<SwatAp>(0)
    /**
     * Each subject starts at Init or Off, so a new subscriber always gets a current value at once.
     */
    private val swatOnboardBehaviourSubject = BehaviorSubject.createDefault(SwatOnboardStep.Init)
    private val swatExtenderPairingBehaviorSubject = BehaviorSubject.createDefault(SwatExtenderPairingStep.Init)
    private val swatPreActivationBehaviorSubject = BehaviorSubject.createDefault(SwatPreActivationStep.Init)
    private val swatStatusBehaviorSubject = BehaviorSubject.createDefault(CPE_SuperWifiStatus.Status.Off)
    var swatStatus : CPE_SuperWifiStatus.Status = CPE_SuperWifiStatus.Status.Off
        private set
    var superDeviceList = ArrayList<CPE_Device>(0)
        private set
    private var swatExtenderUserSelection = SwatExtenderType.SAGEMCOM
    /**
     * 60 attempts spaced 5 apart give at most 300 units of the interval's time unit for each
     * check.
     */
    private val checkControlModeNumberAttempts = 60
    private val checkControlModeInterval = 5L
    private val checkExtenderNumberAttempts = 60
    private val checkExtenderInterval = 5L

    /**
     * publishedPolicy is modified: the template is added to it before it is published.
     */
    private fun publishStationPolicy(template: SWATTemplate, publishedPolicy: SwatStationPolicy): Int {
        //add the new template
        publishedPolicy.addTemplate(template)
        //publish the policy
        val id = UUID.randomUUID().toString()
        // Each publish uses a fresh random id. The returned token is what waitForTemplateDelivery
        // filters on.
        return SwatTopicsManger.publishOnStationPolicyTopic(id, publishedPolicy)
    }

    /**
     * Only the delivery token matching tokenId counts. If it does not arrive within 5 seconds the
     * stream errors rather than emitting false. take(1) completes after the first match.
     */
    private fun waitForTemplateDelivery(template: SWATTemplate, tokenId: Int): ObservableSource<Boolean> {
        return SwatTopicsManger.swatMqttMessageDeliveredBS
            .filter({ it == tokenId })
            .timeout(5, TimeUnit.SECONDS)
            .take(1).map {
                // refresh the pause and schedule flags of the devices covered by the template
                for (mac in template.devices) {
                    // MACs from the template with no matching entry in superDeviceList are skipped
                    // without error.
                    val device = superDeviceList.firstOrNull { it.equalsByMacAddress(mac) }
                    // The latest published policy is read for each device. With no policy yet, the
                    // device is marked neither paused nor scheduled.
                    val policies = SwatTopicsManger.swatStationPolicyBehaviourSubject.value
                    if (device != null) {
                        device.setPauseScheduled(policies?.isDeviceScheduled(device.macAddress) ?: false)
                        device.setPaused(policies?.isDevicePaused(device.macAddress) ?: false)
                        val deviceTemplate = policies?.getSWATTemplateForDevice(device.macAddress)
                        device.setPauseScheduleName(deviceTemplate?.title)
                        device.setSummaryPauseScheduleInfo(
                            CpeWifiScheduleManager.getScheduleInfoSummary(
                                AppConfigurator.getAppContext(),
                                CPE_WifiSchedule(deviceTemplate)
                            )
                        )
                    }
                }
                true
            }
    }

    /**
     * Mutates the given nodes in place and returns the same instance. Paused devices are dropped
     * from each node's offline list before it is attached.
     */
    private fun addOfflineDevicesToNodes(nodes: SWNodesList): SWNodesList {
        for (node in nodes.nodes) {
            //get devices not anymore connected
            val devicesNotAnymorePresent =
                SwatViewServiceManager.getOfflineDevicesByNodeFromViewService(
                    node.id
                )
            //remove offline devices that are paused
            devicesNotAnymorePresent.removeAll { it.isPaused }
            //add node
            node.addOfflineDevices(devicesNotAnymorePresent)
        }
        return nodes
    }

    private fun addSwatStationPolicy(nodes: SWNodesList): Observable<SWNodesList> {
        return getStationPolicyObservable().map {
            val context = AppConfigurator.getAppContext()
            //get all the paused devices
            val pausedDevices = it.getPausedDevices(context)
            //for each paused device
            for (pausedDevice in pausedDevices) {
                // There is no break: every node gets managePausedDevice, so a device matching
                // several nodes is handled by each. Only devices no node accepts are added as
                // offline paused devices.
                var exist = false
                for (node in nodes.nodes) {
                    if (node.managePausedDevice(pausedDevice)) {
                        exist = true
                    }
                }
                if (!exist) nodes.addOfflinePausedDevice(pausedDevice)
            }
            nodes
        }


    }

    /**
     * Merges the extender MACs with the interface MACs, ignoring case and skipping null ones. For
     * example, ["AA:BB"] plus interfaces "aa:bb" and "CC" gives ["AA:BB", "CC"]. New MACs are
     * added to the list returned by getExtenderMacAddress.
     */
    private fun calculateApMacAddresses(ap: SwatAp, interfaces: List<SwatInterface>): ArrayList<String> {
        val currentMacAddresses = getExtenderMacAddress(ap)
        for (networkInterface in interfaces) {
            val mac = networkInterface.macAddress
            mac?.let {
                if(!currentMacAddresses.containsIgnoreCase(mac)) currentMacAddresses.add(it)
            }
        }
        return currentMacAddresses
    }

    private fun findPairedNodeId(extenderMac: String, list: SWNodesList): String? {
        // Returns null when no node matches the extender MAC.
        return list.nodes.firstOrNull { it.equalsByMacAddress(extenderMac) }?.id
    }


    /**
     * A new extender is the first AP whose id is absent from currentAps. Any later new APs are
     * ignored, and an empty or fully known list gives null.
     */
    private fun checkForNewExtender(newAPs: ArrayList<SwatAp>): SwatAp? {
        DMALog.d("SwatUIHandler", "checkForNewExtender")
        DMALog.d("SwatUIHandler", "$currentAps vs $newAPs")

        for (ap in newAPs) {
            val found = currentAps.firstOrNull { it.id == ap.id }
            if (found == null) {
                DMALog.d("SwatUIHandler", "new ap found!!")
                return ap
            }
        }
        DMALog.d("SwatUIHandler", "new ap not found.")
        return null

    }

    /**
     * Synchronized on the object so two threads cannot dispose concurrently. The reference is kept
     * after disposal.
     */
    @Synchronized
    private fun clearExtenderPairingListener() {
        extenderPairingDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    @Synchronized
    private fun clearOnboardListener() {
        onboardDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    @Synchronized
    private fun clearPreActivationDisposable() {
        preActivationDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    private fun closeConnectionToMqttBroker() {
        val manager = SwatTopicsManger
        // Runs under the same mutex as the connect, so the flag is set to false only after the
        // native connection is closed and publishing stopped.
        synchronized(manager.connectionMutex) {
            DMALog.d("SwatUIHandler", "Close mqtt broker connection")
            //Close mqtt broker connection
            SwatBackendWrp.JNI_Swat_close_mqtt_connection()
            //Stop publishing on mqtt topics
            manager.stopPublishOnTopics()
            // Set connected to false
            manager.setMqttBrokerConnected(false)
        }
    }

    private fun connectToSwatMqttBroker(): Int {
        DMALog.d("SwatUIHandler", "Enter in connectToSwatMqttBroker")
        val manager = SwatTopicsManger
        // Holding connectionMutex stops a connect and a close from interleaving their native call,
        // publishing start or stop, and connected flag.
        synchronized(manager.connectionMutex) {
            DMALog.d("SwatUIHandler", "Connect to mqtt broker")
            // Retrieve the application path
            val appPath = AppConfigurator.getAppContext().filesDir.absolutePath + "/"
            // Try to connect to mqtt broker
            val ret = SwatBackendWrp.JNI_Swat_perform_mqtt_connection(appPath, manager)

            // Only 0 counts as success. Any other code marks the broker disconnected and is
            // returned unchanged to the caller.
            if (ret == 0) {
                DMALog.d("SwatUIHandler", "Mqtt connection succeed! Start publish on topics")
                // Start publishing on mqtt topics
                manager.startPublishOnTopics()
                // Set connected to true
                manager.setMqttBrokerConnected(true)

                //tracking
                SmapiManager.trackEvent(
                    KPIAppUsage(
                    SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.SW_Authentication_Success,
                    null
                ), SmapiManager.UIeventElement.NA
                )
            } else {
                DMALog.d("SwatUIHandler", "Mqtt connection failed =(")
                // Set connected to false
                manager.setMqttBrokerConnected(false)
                //tracking
                SmapiManager.trackEvent(
                    KPIAppUsage(
                    SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.SW_Authentication_Failed,
                    null
                ), SmapiManager.UIeventElement.NA
                )
            }
            return ret
        }
    }


    private fun radioBandAndRssiPair(
        macAddress: String,
        networkTopology: SwatNetworkTopology,
        networkStats: ArrayList<SwatNetworkStats>
    ): Pair<String?, Int?> {
        //get data
        val stats = networkStats.firstOrNull { it.mac.equals(macAddress, true) }
        //get band
        val band = networkTopology.getRadioBandFromInterfaceId(stats?.interfaceId)

        return Pair(band, stats?.avg_rssi)
    }

    private fun buildSwatDeviceList(
        hosts: ArrayList<SWDevice>,
        networkStats: ArrayList<SwatNetworkStats>,
        networkTopology: SwatNetworkTopology
    ): ArrayList<CPE_Device> {
        //get host list from DB
        val hostFromDB = DBManager.getAllCpeLocalDevicesInfo()
        //superDeviceList
        return SWDeviceList(hosts, networkStats, networkTopology).getCpeDeviceList(hostFromDB)
    }

}
