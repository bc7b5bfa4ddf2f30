/*
 * Links the UI to the mesh WiFi backend. It keeps the MQTT broker session alive through native
 * SwatBackendWrp calls, guarded by SwatTopicsManger.connectionMutex. It merges the hosts,
 * statistics and topology topics into node and device lists, and it edits station policies by
 * publishing a policy and waiting for its delivery token. Onboarding, extender pairing and
 * pre-activation each hold one Disposable and report progress through a BehaviorSubject, so a late
 * subscriber first gets the current step. Shared state is the currentAps baseline for pairing, the
 * last merged superDeviceList and swatStatus, and public methods run on io threads, mostly
 * delivering on the Android main thread.
 */
package belnetor.dma.core.swat

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.ArrayList
import java.util.Comparator
import java.util.UUID
import java.util.concurrent.TimeUnit
import belnetor.dma.common.kext.KFunExtensions
import belnetor.dma.common.kext.KFunExtensions.addThreadInfo
import belnetor.dma.common.kext.KFunExtensions.containsIgnoreCase
import belnetor.dma.common.kext.KFunExtensions.skipFirstIfNotNull
import belnetor.dma.common.log.DMALog
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.comm.CpeCommunicationManager
import belnetor.dma.core.comm.CpeDeviceManager
import belnetor.dma.core.comm.CpeWifiManager
import belnetor.dma.core.comm.CpeWifiScheduleManager
import belnetor.dma.core.comm.NetworkManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.conf.DBManager
import belnetor.dma.cpe.cpe_impl.CpeV3_sercom.CpeV30SercommFirmwareComparator
import belnetor.dma.cpe.cpe_impl.CpeV3_sercom.CpeV30Wifi6SercommFirmwareComparator
import belnetor.dma.cpe.swat.SwatBackendWrp
import belnetor.dma.cpe.swat.SwatTopicsManger
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.connection.CPECommunicationException
import belnetor.dma.models.obj_.connection.SuperWifiCommunicationException
import belnetor.dma.models.obj_.cpe.CPE_Device
import belnetor.dma.models.obj_.cpe.CPE_DeviceList
import belnetor.dma.models.obj_.cpe.CPE_SuperWifiStatus
import belnetor.dma.models.obj_.cpe.CPE_SuperWifiStatus.Status
import belnetor.dma.models.obj_.cpe.CpeSWStatusDB
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiDetails
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiSchedule
import belnetor.dma.models.obj_.native_responses.HttpResponseCode
import belnetor.dma.models.obj_.native_responses.Native_Response
import belnetor.dma.models.obj_.superwifi.devices.SWDevice
import belnetor.dma.models.obj_.superwifi.devices.SWDeviceList
import belnetor.dma.models.obj_.superwifi.nodes.SWLeafToRoot
import belnetor.dma.models.obj_.superwifi.nodes.SWNode
import belnetor.dma.models.obj_.superwifi.nodes.SWNodesList
import belnetor.dma.models.obj_.superwifi.utils.SWHealth
import belnetor.dma.models.obj_.swat.SWATTemplate
import belnetor.dma.models.obj_.swat.SwatAp
import belnetor.dma.models.obj_.swat.SwatAuthCredentials
import belnetor.dma.models.obj_.swat.SwatExtenderLocalInfo
import belnetor.dma.models.obj_.swat.SwatExtenderType
import belnetor.dma.models.obj_.swat.SwatHost
import belnetor.dma.models.obj_.swat.SwatInterface
import belnetor.dma.models.obj_.swat.SwatNetworkStats
import belnetor.dma.models.obj_.swat.SwatNetworkTopology
import belnetor.dma.models.obj_.swat.SwatOnboardInfo
import belnetor.dma.models.obj_.swat.policy.SwatStationPolicy
import belnetor.dma.models.obj_.util.SuperWifiProvider
import belnetor.dma.models.obj_.util.WifiType

/**
 * Implements OnPressWpsButtonListener because performOnboardProcess passes this object to the
 * native onboard flow, which can then call onPressWpsButton while it authenticates.
 */
object SwatUIHandler : SwatBackendWrp.OnPressWpsButtonListener {

    /**
     * Onboard progress is published on swatOnboardBehaviourSubject. startOnboardProcess sets
     * DiscoveryAgent, then WiFiNotFound or InProgress, and finally Completed or Error.
     * onPressWpsButton sets PressButton in manual mode, and userPressWpsButton moves PressButton
     * on to InProgress.
     */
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

    /**
     * Pairing progress: startExtenderPairingProcess sets InProgress, and each topology with no new
     * access point repeats InProgress. The first new access point gives Paired, the end of the
     * five-minute watch gives Completed, and a stream error gives Error.
     */
    enum class SwatExtenderPairingStep {
        Init,
        Paired,
        InProgress,
        Completed,
        Error
    }

    /**
     * Pre-activation progress: Started when startPreActivationProcess runs, and Completed once
     * control mode is active and an extender is found. Error follows when either check runs out of
     * attempts or fails.
     */
    enum class SwatPreActivationStep {
        Init,
        Started,
        Completed,
        Error
    }

    /**
     * Disposable of the status request made by the tile check, kept so that clearSwatUIHandler can
     * cancel a request that is still running.
     */
    private var checkStatusDisp: Disposable? = null
    /**
     * Each of these three holds the subscription of one long-running process. The matching clear
     * method disposes it before a new run is assigned, so starting a process again cancels the
     * previous run.
     */
    private var extenderPairingDisposable: Disposable? = null
    private var onboardDisposable: Disposable? = null
    private var preActivationDisposable: Disposable? = null

    //state
    private val currentAps = ArrayList<SwatAp>(0)
    /**
     * Each subject starts at its Init or Off value, so a subscriber always gets a value at once
     * and then the later steps. The UI reads progress only through the subscribe methods further
     * down.
     */
    private val swatOnboardBehaviourSubject = BehaviorSubject.createDefault(SwatOnboardStep.Init)
    private val swatExtenderPairingBehaviorSubject = BehaviorSubject.createDefault(SwatExtenderPairingStep.Init)
    private val swatPreActivationBehaviorSubject = BehaviorSubject.createDefault(SwatPreActivationStep.Init)
    /**
     * Mirrors swatStatus. setSwatStatus writes both, while initSwatStatusFromDB changes only the
     * field and emits nothing here.
     */
    private val swatStatusBehaviorSubject = BehaviorSubject.createDefault(CPE_SuperWifiStatus.Status.Off)
    /**
     * Stays Off until initSwatStatusFromDB or setSwatStatus runs.
     */
    var swatStatus : CPE_SuperWifiStatus.Status = CPE_SuperWifiStatus.Status.Off
        private set
    /**
     * Last merged device list, replaced as a whole by mergeSwatDevices and
     * getExtenderDetailsForUi. getSuperDeviceFromList and the pause and template flows look
     * devices up in it by MAC, so they only see devices loaded by an earlier list or detail
     * request.
     */
    var superDeviceList = ArrayList<CPE_Device>(0)
        private set
    /**
     * Attempt limit and the number of seconds between attempts for the control mode poll in
     * getCheckControlModeFlowable.
     */
    private val checkControlModeNumberAttempts = 60
    private val checkControlModeInterval = 5L

    /**
     * Adds the template to the policy object in place and publishes the whole policy under a
     * random UUID. The Int returned by the topic manager is the token that waitForTemplateDelivery
     * matches against delivery notifications.
     */
    private fun publishStationPolicy(template: SWATTemplate, publishedPolicy: SwatStationPolicy): Int {
        //add the new template
        publishedPolicy.addTemplate(template)
        //publish the policy
        val id = UUID.randomUUID().toString()
        return SwatTopicsManger.publishOnStationPolicyTopic(id, publishedPolicy)
    }

    /**
     * Waits up to 5 seconds for the delivery notification that carries tokenId. A timeout ends the
     * chain with an error, so onError of addSWATTemplate runs. take(1) stops after the first
     * match, and the map then refreshes each covered device in superDeviceList from the station
     * policy the topic manager currently holds.
     */
    private fun waitForTemplateDelivery(template: SWATTemplate, tokenId: Int): ObservableSource<Boolean> {
        return SwatTopicsManger.swatMqttMessageDeliveredBS
            .filter({ it == tokenId })
            .timeout(5, TimeUnit.SECONDS)
            .take(1).map {
                // refresh the pause and schedule flags of the devices covered by the template
                for (mac in template.devices) {
                    // A MAC in the template with no device in superDeviceList is skipped. A
                    // missing policy counts as not paused and not scheduled.
                    val device = superDeviceList.firstOrNull { it.equalsByMacAddress(mac) }
                    val policies = SwatTopicsManger.swatStationPolicyBehaviourSubject.value
                    if (device != null) {
                        device.setPauseScheduled(policies?.isDeviceScheduled(device.macAddress) ?: false)
                        device.setPaused(policies?.isDevicePaused(device.macAddress) ?: false)
                        // deviceTemplate may be null here, and it is passed on to the schedule
                        // name and the summary builder as is.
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
     * Attaches to each node the devices the view service reports as offline for it, after dropping
     * the paused ones. The nodes list is changed in place and returned.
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

    /**
     * Fetches the current station policy and offers each paused device to every node through
     * managePausedDevice. A paused device that no node takes is added to the list's offline paused
     * group, so it still appears.
     */
    private fun addSwatStationPolicy(nodes: SWNodesList): Observable<SWNodesList> {
        return getStationPolicyObservable().map {
            val context = AppConfigurator.getAppContext()
            //get all the paused devices
            val pausedDevices = it.getPausedDevices(context)
            //for each paused device
            for (pausedDevice in pausedDevices) {
                // Every node is asked, not just the first one that matches, so a device reported
                // under several nodes is offered to each of them.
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
     * Starts from the backbone-derived MACs of getExtenderMacAddress and appends each interface
     * MAC not already present, comparing without regard to case; null interface MACs are skipped.
     * Example: the backbone gives [aa:bb:cc:dd:ee:01] and the interfaces carry AA:BB:CC:DD:EE:01
     * and aa:bb:cc:dd:ee:05, so the result is [aa:bb:cc:dd:ee:01, aa:bb:cc:dd:ee:05].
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

    /**
     * Returns the id of the first node matching the MAC, or null when the extender is not in the
     * current list.
     */
    private fun findPairedNodeId(extenderMac: String, list: SWNodesList): String? {
        return list.nodes.firstOrNull { it.equalsByMacAddress(extenderMac) }?.id
    }


    /**
     * Compares by id against the snapshot in currentAps and returns the first access point missing
     * from it. When currentAps is empty, every access point counts as new, so the first one in
     * newAPs is returned. setCurrentAPs must therefore have stored the snapshot before pairing
     * starts.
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
     * The three clear methods are synchronized on the object's monitor. They dispose only what is
     * not yet disposed and leave the field pointing at the old disposable, which the next start
     * overwrites.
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

    /**
     * Holds connectionMutex so that closing cannot interleave with a connect or a refresh. The
     * native close comes first, then publishing stops and the flag is cleared, after which the
     * refresh methods will reconnect.
     */
    private fun closeConnectionToMqttBroker() {
        val manager = SwatTopicsManger
        synchronized(manager.connectionMutex) {
            DMALog.d("SwatUIHandler", "Close mqtt broker connection")
            //Close mqtt broker connection
            SwatBackendWrp.JNI_Swat_close_mqtt_connection()
            //Stop publishing on mqtt topics
            manager.stopPublishOnTopics()
            // Set connected to false
            manager.isMqttBrokerConnected = false
        }
    }

    /**
     * Locks the same connectionMutex that its callers already hold; JVM monitors are reentrant, so
     * the nested lock does not block. The native call gets the app files directory with a trailing
     * slash and the topic manager as its callback target. Its result code is returned unchanged.
     */
    private fun connectToSwatMqttBroker(): Int {
        DMALog.d("SwatUIHandler", "Enter in connectToSwatMqttBroker")
        val manager = SwatTopicsManger
        synchronized(manager.connectionMutex) {
            DMALog.d("SwatUIHandler", "Connect to mqtt broker")
            // Retrieve the application path
            val appPath = AppConfigurator.getAppContext().filesDir.absolutePath + "/"
            // Try to connect to mqtt broker
            val ret = SwatBackendWrp.JNI_Swat_perform_mqtt_connection(appPath, manager)

            // On success topic publishing starts before the connected flag is set. The flag is
            // what refreshCredentialsAndMqttBrokerConnectionIfNeeded and performOnboardProcess
            // check to skip their work.
            if (ret == SwatSuccess) {
                DMALog.d("SwatUIHandler", "Mqtt connection succeed! Start publish on topics")
                // Start publishing on mqtt topics
                manager.startPublishOnTopics()
                // Set connected to true
                manager.isMqttBrokerConnected = true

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
                manager.isMqttBrokerConnected = false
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


    /**
     * Finds the statistics row for the MAC without regard to case. The band comes from the
     * topology interface named in that row and the RSSI from its average. With no row, the RSSI is
     * null and the band is looked up with a null interface id.
     */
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

    /**
     * Builds the device list from the three topic values plus the device info saved locally in the
     * database.
     */
    private fun buildSwatDeviceList(
        hosts: ArrayList<SwatHost>,
        networkStats: ArrayList<SwatNetworkStats>,
        networkTopology: SwatNetworkTopology
    ): ArrayList<CPE_Device> {
        //get host list from DB
        val hostFromDB = DBManager.getAllCpeLocalDevicesInfo()
        //superDeviceList
        return SWDeviceList(hosts, networkStats, networkTopology).getCpeDeviceList(hostFromDB)
    }

    private const val TAG = "SwatUIHandler"
    // result code of the SwatBackendWrp calls that succeed
    private const val SwatSuccess = 0

    //region Extenders
    private fun createSwatExtenderListFromHostsStatsAndTopology(
        hostsList: ArrayList<SwatHost>,
        networkStats: ArrayList<SwatNetworkStats>,
        networkTopology: SwatNetworkTopology
    ): SWNodesList {
        // Builds one node per access point, then walks the backbone breadth-first from the root to
        // give each reachable node its path to the root. It then hangs each valid device on its
        // extender. An interface belongs to an access point when the interface id starts with the
        // access point id.
        DMALog.d(TAG, "createSwatExtendersList: init Swat topic merging ...".addThreadInfo())
        // Only the last root access point seen is kept, and the walk below starts from it.
        var rootNode: SWNode? = null
        val swExtenders = SWNodesList()
        networkTopology.aps.forEach { ap ->
            val interfacesList = networkTopology.interfaces.filter { el -> el.id.startsWith(ap.id) }
            val swExtender: SWNode =
                parseNodeFromNetworkTopology(ap, interfacesList, hostsList)
            DMALog.d(TAG, "Node: $swExtender")
            // The root node takes the CPE name from AppConfigurator. Unless AppConfigurator
            // reports the lite setup, it also gets a database entry with the name or serial if it
            // has none yet, so later name lookups by id find it.
            if (ap.isRoot) {
                swExtender.nickname = AppConfigurator.getVoxName()
                if (!AppConfigurator.isPhoenixLiteEnabled()) {
                    if (!DBManager.isSwatExtenderSavedIntoDB(swExtender.id)) {
                        DBManager.addToRealm(SwatExtenderLocalInfo(swExtender.id, AppConfigurator.getVoxNameOrSerial()))
                    }
                }
                rootNode = swExtender
            }
            swExtenders.nodes.add(swExtender)
        }

        //parse backbone from topology and create leaf to root
        val queue = ArrayList<SWNode>(0)
        // Without a root access point the queue stays empty and no node gets a leafToRoot path.
        if (rootNode != null) {
            queue.add(rootNode!!)
        }
        while (!queue.isNullOrEmpty()) {
            // Breadth-first: nodes are taken from the front and neighbors are appended at the
            // back, so each node is first reached by a path with the fewest backbone hops from the
            // root.
            val dequeueNode = queue.removeAt(0)
            val ap = networkTopology.getAp(dequeueNode.id)
            ap?.backbone?.neighbors?.forEach { n ->
                val currentNode = swExtenders.getNodeByMacAddress(n.remoteMacAddress)
                if (currentNode != null) {
                    // A neighbor is skipped when it is already on the dequeued node's path or
                    // already has a path of its own. The root has an empty path, so the first
                    // check keeps it out. Example: root R, A under R and B under A give
                    // A.leafToRoot = [R] and B.leafToRoot = [A, R].
                    val leafToRootExist =
                        dequeueNode.leafToRoot.filter { el -> el.id == currentNode.id }
                    if (leafToRootExist.isNullOrEmpty() && currentNode.leafToRoot.isNullOrEmpty()) {
                        if (!queue.contains(currentNode)) {
                            queue.add(currentNode)
                            currentNode.leafToRoot.addAll(dequeueNode.leafToRoot)
                            // The link details come from the neighbor entry. Its interface gives
                            // the radio id, and the radio gives the frequency and the channel (0
                            // when unknown). The statistics row for the remote MAC gives the
                            // average RSSI, stored as the node's health.
                            val interfaceRadioId =
                                networkTopology.interfaces.find { el -> el.id == n.interfaceId }?.radioId
                            val radio =
                                networkTopology.radios.find { el -> el.id == interfaceRadioId }
                            val avgRssi =
                                networkStats.firstOrNull { el -> el.mac.equals(n.remoteMacAddress, true) }?.avg_rssi
                            currentNode.health = SWHealth(avgRssi)
                            val l2r = SWLeafToRoot(
                                dequeueNode.id,
                                dequeueNode.getNodeName(),
                                dequeueNode.isRoot,
                                null,
                                radio?.getInterfaceFrequency(),
                                radio?.channel ?: 0,
                                null
                            )
                            DMALog.d(TAG, l2r.toString())
                            // The parent is inserted at index 0 after the parent's own path has
                            // been copied, so the list runs from the nearest node to the root.
                            currentNode.leafToRoot.add(0, l2r)
                        }
                    }
                }
            }
        }

        //add devices
        val deviceList = SWDeviceList(hostsList,
                                      networkStats,
                                      networkTopology,
                                      rootNode?.id,
                                      swExtenders)
        // Devices are built with the root id and the nodes list so that each can be placed under
        // its node. Only devices that CpeDeviceManager accepts as valid for this topology are
        // added.
        deviceList.devices.forEach { d ->
            if ( CpeDeviceManager.getInstance().isDeviceValid(d, networkTopology)) {
                swExtenders.addSwatDeviceToExtender(d)
            }
        }

        return swExtenders
    }

    /**
     * Runs the merge above, then sets the interface type of every node's devices from the same
     * topology.
     */
    private fun createSwatExtendersList(
            hostsList: ArrayList<SwatHost>,
            networkStats: ArrayList<SwatNetworkStats>,
            networkTopology: SwatNetworkTopology
    ): SWNodesList {
        val swExtenderList = createSwatExtenderListFromHostsStatsAndTopology(hostsList, networkStats, networkTopology)

        swExtenderList.nodes.forEach { node ->
            updateNodeDevicesInterfaceType(networkTopology, node)
        }

        return swExtenderList
    }

    //endregion Extenders

    //region Control Mode
    private fun getCheckControlModeAndExtenderConnectionFlowable(): Flowable<Boolean> {
        // Chains the two pre-activation checks: the device list is only requested after control
        // mode is reported active.
        return getCheckControlModeFlowable()
            .concatMap { isControlModeActive ->
                if (isControlModeActive) {
                    return@concatMap getDevicesListFlowable()
                } else {
                    return@concatMap Flowable.just(false)
                }
            }
    }

    /**
     * Asks the CPE for the mesh status. Any status other than Active becomes an error, so
     * retryWhen polls again. The first Active status tracks a KPI event and emits true, and the
     * flowable does not complete after that. The request's disposable sits in a local
     * CompositeDisposable that is disposed on cancel.
     */
    private fun getCheckControlModeFlowable(): Flowable<Boolean> {
        val compositeDisposableTmp = CompositeDisposable()
        return Flowable.create<Boolean>({ emitter ->
            val cpeRequestManager = CpeCommunicationManager.getCpeRequestManager()
            compositeDisposableTmp.add(
                cpeRequestManager.getSuperWifiStatus(SuperWifiProvider.AIRTIES, { status ->
                    DMALog.d(TAG, "Swat Status: ${status.currentStatus}")
                    if (status.currentStatus != CPE_SuperWifiStatus.Status.Active) {
                        emitter.onError(IllegalStateException("Swat status not Active"))
                    } else {
                        SmapiManager.trackEvent(
                            KPIAppUsage(
                                SmapiManager.getFilledKPIEvent(),
                                KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                                KPIAppUsage.KPIEnteringMode.Within_Feature,
                                KPIFeature.SW_Pre_Activation_Control_Mode_Active,
                                null
                            ),
                            SmapiManager.UIeventElement.NA
                        )
                        emitter.onNext(true)
                    }
                }, { e ->
                    emitter.onError(e)
                })
            )
        }, BackpressureStrategy.LATEST)
            .retryWhen { errors -> errors
                .zipWith(Flowable.range(0, checkControlModeNumberAttempts), BiFunction { _: Throwable, i: Int -> i + 1 })
                .flatMap { retryCount ->
                    if (retryCount < checkControlModeNumberAttempts) {
                        // Each error is paired with the next number from range(0, attempts) plus
                        // one, so the counts run 1, 2, 3 and so on. A count below the limit waits
                        // the interval and subscribes again; the count equal to the limit ends
                        // with an error. With 60 attempts and 5 seconds, errors 1 to 59 are
                        // retried, which is about 295 seconds of waiting.
                        return@flatMap Observable.timer((checkControlModeInterval), TimeUnit.SECONDS).toFlowable(BackpressureStrategy.LATEST)
                    } else {
                        return@flatMap Observable.error<IllegalStateException>(IllegalStateException("Swat status not Active"))
                            .toFlowable(BackpressureStrategy.LATEST)
                    }
                }
            }
            .onErrorReturn { e ->
                SmapiManager.trackEvent(
                    KPIAppUsage(
                        SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.SW_Pre_Activation_Control_Mode_Switch_Failed,
                        null
                    ),
                    SmapiManager.UIeventElement.NA
                )
                // Tracks the failure KPI and throws again, so the error still reaches the
                // subscriber of startPreActivationProcess instead of being replaced by a value.
                throw e
            }
            .doOnCancel {
                // Cancelling the flowable also disposes the pending status request.
                compositeDisposableTmp.dispose()
            }
    }

    /**
     * Removes the template from the policy object and republishes the whole policy under a new
     * UUID. The returned Int is the delivery token.
     */
    private fun deleteTemplateAndPublish(
        template: SWATTemplate,
        policies: SwatStationPolicy
    ): Int ? {
        //publish new policy
        policies.deleteTemplate(template)
        val requestId = UUID.randomUUID().toString()
        return SwatTopicsManger.publishOnStationPolicyTopic(requestId, policies)
    }

    /**
     * Uses the same delivery wait as waitForTemplateDelivery: 5 seconds, first match. Each device
     * of the deleted template is then refreshed from the held policy, and its schedule name and
     * summary are blanked.
     */
    private fun deleteTemplateAfterConfirmation(
        template: SWATTemplate,
        tokenId: Int
    ): ObservableSource<out Boolean>? {
        return SwatTopicsManger.swatMqttMessageDeliveredBS
            .filter { id -> id == tokenId }
            .timeout(5, TimeUnit.SECONDS)
            .take(1)
            .map {
                template.devices.forEach { strMac ->
                    val device = superDeviceList.find {
                        it.equalsByMacAddress(strMac)
                    } ?: return@forEach
                    val updatedPolicies =
                        SwatTopicsManger.swatStationPolicyBehaviourSubject.value
                    device?.isPauseScheduled =
                        updatedPolicies?.isDeviceScheduled(device.macAddress) ?: false
                    device?.isPaused = updatedPolicies?.isDevicePaused(device.macAddress) ?: false
                    device?.pauseScheduleName = ""
                    device?.summaryPauseScheduleInfo = ""
                }
                true
            }
    }

    /**
     * Read once, when the object is initialized, from the activation section of the custom view
     * configuration. getDevicesListFlowable uses these as its attempt limit and as its retry gap
     * in seconds.
     */
    private val checkExtenderNumberAttempts =
        AppConfigurator.getSwatConfigurationCustomViews().activation.checkExtenderNumberAttempts
    private val checkExtenderInterval =
        AppConfigurator.getSwatConfigurationCustomViews().activation.checkExtenderInterval

    /**
     * Tile outcome of getCheckSWTilePresenceObservable. ShowActive needs status Active and a
     * completed onboard. ShowOnboard is used for an inactive status with pre-activation available,
     * or for Active without a completed onboard.
     */
    enum class SwatTileStatus {
        ShowOnboard,
        ShowActive,
        NotShow,
    }

    /**
     * Checks if the current selected tenant can show the Swat tile.
     * This can be seen, checking the onboard completed flag
     */
    private fun getCheckSWTilePresenceObservable(): Flowable<SwatTileStatus> {

        // Emits one tile status and completes. The tenant is first reloaded from the database, but
        // only when debug tenant changes are allowed and the cached status is not Off.
        return Flowable.create<SwatTileStatus>({ emitter ->

            if (AppConfigurator.canTenantBeChangedForDebugPurpose() && !isSwatOff()) {
                TenantsUtils.setSelectedTenantFromDatabaseIfAvailable()
            }

            // The request disposable is stored in checkStatusDisp and also set on the emitter, so
            // both clearSwatUIHandler and unsubscribing cancel it.
            val statusDisp = CpeCommunicationManager.getCpeRequestManager().getSuperWifiStatus(
                SuperWifiProvider.AIRTIES, { status ->

                    val currentStatus = status.currentStatus

                    DMALog.d(
                        "SwatUIHandler", "Swat vox status: " + currentStatus
                    )

                    // save latest swat status, used as local cache in case the status request fails
                    // the default vox serial number could be null
                    var serial = AppConfigurator.getDefaulVoxSerial()
                    // The status cache is written only when a default serial is known, and the
                    // error branch below reads it.
                    if (serial != null) {
                        var statusDb = CpeSWStatusDB()
                        statusDb.serialNumber = serial
                        statusDb.setStatus(currentStatus)
                        DBManager.addToRealm(statusDb)
                    }

                    // setSwatStatus updates the field and notifies observeSwatStatus subscribers
                    // before the tile decision, which reads swatStatus.
                    setSwatStatus(currentStatus)

                    // clean the Swat onboard completed flag whenever Swat is not active
                    if (swatStatus != CPE_SuperWifiStatus.Status.Active) {
                        // serial may be null here, and it is passed to DBManager as is.
                        DBManager.cleanSwatOnboardCompleted(serial)
                    }

                    var swatTileStatus: SwatTileStatus

                    // Example: Passive with the pre-activation feature gives ShowOnboard, and
                    // Passive without it gives NotShow. Active with a completed onboard gives
                    // ShowActive. Any status outside the four listed takes the else branch.
                    when (swatStatus) {
                        // Swat not active: show the onboard only if pre-activation is available
                        CPE_SuperWifiStatus.Status.Off,
                        CPE_SuperWifiStatus.Status.Dormant,
                        CPE_SuperWifiStatus.Status.Passive,
                        CPE_SuperWifiStatus.Status.PassivePlus -> {

                            // if we are in passive plus and we have the passive plus authentication flow
                            // we are going to refresh the credentials if necessary
                            if (isSwatPassivePlus && AppConfigurator.hasPassivePlusAuthenticationFlow() && AppConfigurator.hasUserCompletedPassivePlusAuthFlow()) {
                                // Only in the passive plus case, with its auth flow completed, is
                                // the MQTT session refreshed while the status is not active. The
                                // result code is ignored and does not change the tile.
                                refreshCredentialsAndMqttBrokerConnectionIfNeeded()
                            }

                            swatTileStatus = if (AppConfigurator.hasSwatPreActivationFeature())
                                SwatTileStatus.ShowOnboard
                            else
                                SwatTileStatus.NotShow
                        }

                        // Swat active: refresh the mqtt broker connection if needed
                        else -> {

                            DMALog.d(
                                "SwatUIHandler",
                                "getCheckSWTilePresenceObservable: refreshCredentialsAndMqttBrokerConnectionIfNeeded".addThreadInfo()
                            )
                            // The refresh runs synchronously on the request callback thread and
                            // its result is ignored, so a failure still shows the tile decided
                            // below.
                            refreshCredentialsAndMqttBrokerConnectionIfNeeded()

                            swatTileStatus = if (isSwatOnboardCompleted())
                                SwatTileStatus.ShowActive
                            else
                                SwatTileStatus.ShowOnboard
                        }
                    }

                    emitter.onNext(swatTileStatus)
                    emitter.onComplete()

                }, { error ->

                    DMALog.d(
                        "SwatUIHandler",
                        "Swat vox status: error!, get last known status from db"
                    )

                    // In case we have an error and we have a local cached item in the db
                    // we are going to make a similar behavior as we would have
                    // which means that we are going to retrieve the latest known status
                    // and see if the onboard was successfully completed by the user

                    var statusDb = DBManager.getSuperWifiStatus(AppConfigurator.getDefaulVoxSerial())
                    // The last cached status for the default serial drives the same mapping,
                    // except that no MQTT refresh is attempted. With no cached entry the request
                    // error goes to the subscriber.
                    if (statusDb != null) {

                        setSwatStatus(statusDb.getStatus())

                        var swatTileStatus: SwatTileStatus

                        when (swatStatus) {
                            // Swat not active: show the onboard only if pre-activation is available
                            CPE_SuperWifiStatus.Status.Off,
                            CPE_SuperWifiStatus.Status.Dormant,
                            CPE_SuperWifiStatus.Status.Passive,
                            CPE_SuperWifiStatus.Status.PassivePlus -> {

                                swatTileStatus =
                                    if (AppConfigurator.hasSwatPreActivationFeature())
                                        SwatTileStatus.ShowOnboard
                                    else
                                        SwatTileStatus.NotShow
                            }

                            else -> {

                                swatTileStatus =
                                    if (isSwatOnboardCompleted())
                                        SwatTileStatus.ShowActive
                                    else
                                        SwatTileStatus.ShowOnboard
                            }
                        }

                        emitter.onNext(swatTileStatus)
                        emitter.onComplete()
                    } else {
                        // no cached item available, so we just send the error
                        emitter.onError(error)
                        emitter.onComplete()
                    }
                }
            )
            checkStatusDisp = statusDisp
            emitter.setDisposable(statusDisp)
        }, BackpressureStrategy.LATEST)
    }

    /**
     * Resolves the access point the phone is attached to from its statistics row and the current
     * topology. The result is null when either is missing.
     */
    private fun getCurrentParentNodeFromNetStatsInterfaceId(): SwatAp? {

        val currentParentNodeIdFromNetStatsInterfaceId =
            getCurrentParentNodeIdFromNetStatsInterfaceId()

        val swatNetworkTopology =
            SwatTopicsManger.swatNetworkTopologyBehaviorSubject.value

        return swatNetworkTopology?.getAp(currentParentNodeIdFromNetStatsInterfaceId)
    }

    /**
     * Lists the CPE's devices and emits true with the first one flagged as a valid extender. With
     * none found it errors, so the retry below polls again: checkExtenderNumberAttempts attempts
     * in all, checkExtenderInterval seconds apart. As in the control mode check, running out of
     * attempts tracks a KPI and the error goes on to the subscriber.
     */
    private fun getDevicesListFlowable(): Flowable<Boolean>{

        val disposable = CompositeDisposable()

        return Flowable.create<Boolean>({ emitter ->

            disposable.add(
                CpeDeviceManager.getInstance().getAllDeviceList({ devices ->

                    DMALog.d("SwatUIHandler", "Check for the extender...")

                    val extenderDevice = devices.getDeviceList().firstOrNull { device ->
                        device.isValidExtenderDevice
                    }
                    if(extenderDevice  != null) {
                        DMALog.d("SwatUIHandler", "Extender found!")
                        // The MAC is stored in preferences before true is emitted, so it is
                        // already saved when the pre-activation step turns Completed.
                        setChosenExtenderMacForSwatPreActivation(extenderDevice.getMACAddress())
                        emitter.onNext(true)

                    }
                    else {
                        emitter.onError(IllegalStateException("Extender not connected"))
                    }
                },  {
                    emitter.onError(it)
                })
            )
        }, BackpressureStrategy.LATEST)
        .retryWhen {
            it
                .zipWith(Flowable.range(0, checkExtenderNumberAttempts), BiFunction<Throwable?, Int, Int> { _, i -> i + 1 })
                .flatMap {
                    if (it < checkExtenderNumberAttempts)
                        Observable
                        .timer(checkExtenderInterval, TimeUnit.SECONDS)
                        .toFlowable(BackpressureStrategy.LATEST)
                    else
                        Observable.error<IllegalStateException>(
                            IllegalStateException("Extender not connected"))
                            .toFlowable(BackpressureStrategy.LATEST)
                }
        }
        .onErrorReturn {e ->

            SmapiManager.trackEvent(
                KPIAppUsage(
                    SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                    KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_Pre_Activation_Did_Not_Find_An_Extender, null),
                SmapiManager.UIeventElement.NA
            )

            throw e
        }
        .doOnCancel(
            {

                // Cancelling disposes the pending device list request.
                disposable.dispose()
            })
    }


    /**
     * Derives one MAC per backbone link. Wired links use the local MAC as given, and wireless
     * links use the local MAC minus 2. Example: 00:11:22:33:44:57 becomes 00:11:22:33:44:55. A MAC
     * that does not parse is skipped without a log entry.
     */
    private fun getExtenderMacAddress(ap: SwatAp): java.util.ArrayList<String> {
        val macAddressList = java.util.ArrayList<String>(0)
        ap.backbone?.let { connection ->
            connection.neighbors?.let { connections ->
                connections.forEach { conn ->
                    if (conn.hasTypeWired()) {
                        macAddressList.add(conn.localMacAddress)
                    } else {
                        try {
                            var localMac = conn.localMacAddress
                            // The subtraction works on the whole 48-bit value, so it borrows
                            // across fields: 00:11:22:33:45:00 gives 00:11:22:33:44:fe. Below
                            // 00:00:00:00:00:02 the value goes negative, and the formatting keeps
                            // ff bytes; 00:00:00:00:00:01 gives ff:ff:ff:ff:ff:ff.
                            val longAddr = longAddrFromStringAddr(localMac) - 2
                            val wifiMac = stringAddrFromLongAddr(longAddr)
                            macAddressList.add(wifiMac)
                        }catch (e: Exception){
                            // do nothing
                        }

                    }
                }
            }
        }

        return macAddressList
    }

    /**
     * this method listens to new nodes on the topology
     * to detect a newly paired extender
     */
    private fun getExtenderPairingDisposable(): Disposable {
        // combineLatest waits for a value from each source, so startWith(true) lets it emit as
        // soon as the first topology arrives. The reconnection source only feeds failed
        // reconnections, and its value is dropped. take(5, MINUTES) ends the watch after five
        // minutes, which reports Completed.
        return Observable.combineLatest(
            mqttDisconnectionWithReconnectionObservable()
                .startWith(true)
                .doOnComplete {
                    DMALog.d("SwatUIHandler", "mqtt connection observable completed")
                },
            SwatTopicsManger.swatNetworkTopologyBehaviorSubject,
            BiFunction<Boolean, SwatNetworkTopology, SwatNetworkTopology> { _, topology -> topology }
        ).take(5, TimeUnit.MINUTES)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    DMALog.d("SwatUIHandler", "new topology received")
                    // Each topology is compared with the snapshot in currentAps. The first new
                    // access point is saved in newSwatAp and the listener is disposed, so later
                    // topologies are ignored.
                    val ap = checkForNewExtender(it.aps)
                    if (ap != null) {
                        // if we get a new extender device
                        // we signal that the extender has successfully paired

                        storeNewSwatExtender(ap)
                        swatExtenderPairingBehaviorSubject.onNext(SwatExtenderPairingStep.Paired)
                        clearExtenderPairingListener()

                    }
                    else {
                        swatExtenderPairingBehaviorSubject.onNext(SwatExtenderPairingStep.InProgress)
                    }
                },
                {
                    DMALog.d("SwatUIHandler", "an error occurred during topology observable")
                    swatExtenderPairingBehaviorSubject.onNext(SwatExtenderPairingStep.Error)
                    clearExtenderPairingListener()

                },
                {
                    DMALog.d("SwatUIHandler", "topology observable completed")
                    swatExtenderPairingBehaviorSubject.onNext(SwatExtenderPairingStep.Completed)
                    clearExtenderPairingListener()

                }
            )
    }

    /**
     * Emits a band and RSSI pair each time either the topology or the statistics topic changes,
     * once both have a value.
     */
    private fun getExtenderSignalInformationObservable(macAddress: String): Observable<Pair<String?, Int?>> {
        return Observable.combineLatest(
            SwatTopicsManger.swatNetworkTopologyBehaviorSubject,
            SwatTopicsManger.swatNetworkStatsBehaviourSubject,
            createRadioBandAndRssiPair(macAddress)
        )
    }

    // The topology emission only triggers the WPS start
    private fun startWpsIfRequested(startWps: Boolean, topology: SwatNetworkTopology): ObservableSource<Boolean> {
        // Without WPS the chain still emits false, so the caller's onNext runs once either way.
        return if (startWps) startWpsWithRetryMechanism().toObservable() else Observable.just(false)
    }

    /**
     * wifiDetails and tileStatus are only there so the zip waits for those requests. Example: 3
     * nodes give 2 extenders, and 0 nodes give -1.
     */
    private fun countExtendersExcludingRoot(
        numberOfAllNodes: Int,
        wifiDetails: CPE_WifiDetails,
        tileStatus: SwatTileStatus
    ): Int {
        DMALog.d("SwatUIHandler", "Number of all nodes: $numberOfAllNodes")
        // the root node is not an extender
        return numberOfAllNodes - 1
    }

    /**
     * Takes the first topology value within 10 seconds and reduces it to its extender count. A
     * timeout or any other error gives 0 instead of an error.
     */
    private fun getNumberOfExtendersObservable(countRootNodeAsExtender: Boolean): Observable<Int> {
        return SwatTopicsManger.swatNetworkTopologyBehaviorSubject
            .map {
                it.getExtendersNumber(countRootNodeAsExtender)
            }
            .timeout(10, TimeUnit.SECONDS, Schedulers.io())
            .take(1)
            .onErrorReturn { 0 }
    }

    /**
     * Follows the same pattern as the extender count, using the count from
     * getGenieExtendersNumber.
     */
    private fun getNumberOfGenieExtendersObservable(): Observable<Int> {
        return SwatTopicsManger.swatNetworkTopologyBehaviorSubject
            .map {
                it.getGenieExtendersNumber()
            }
            .timeout(10, TimeUnit.SECONDS, Schedulers.io())
            .take(1)
            .onErrorReturn { 0 }
    }

    // Status code 0 means the mqtt broker is connected
    private fun refreshConnectionOrPerformOnboard(): Int {
        // Tries the stored credentials first and runs the full onboard flow only when that refresh
        // returns non-zero. The onboard result is returned: 0, a native error code, or -1 without
        // a serial.
        DMALog.d("SwatUIHandler", "Try to refresh mqtt broker connection")
        DMALog.d(
            "SwatUIHandler",
            KFunExtensions.addThreadInfo("getOnboardProcessObservable: refreshCredentialsAndMqttBrokerConnectionIfNeeded")
        )
        var statusCode = refreshCredentialsAndMqttBrokerConnectionIfNeeded()
        if (statusCode != 0) {
            DMALog.d("SwatUIHandler", "Refresh failed, start swat on-board")
            statusCode = performOnboardProcess()
        }
        return statusCode
    }

    private fun getStationPolicyObservable(): Observable<SwatStationPolicy> {
        // Calls publishOnStationPolicyTopic without a policy, then takes the first value of the
        // policy subject within 10 seconds. If the subject already holds a policy, it replays it
        // at once, so the result can be the policy cached before this request's reply.
        return Observable.fromCallable { SwatTopicsManger.publishOnStationPolicyTopic() }
            .concatMap { SwatTopicsManger.swatStationPolicyBehaviourSubject }
            .timeout(10, TimeUnit.SECONDS)
            .take(1)
    }

    /**
     * Uses the first topology within 10 seconds to find the root id and asks the view service for
     * the stations under it. No root gives an empty list.
     */
    private fun getStationsFromViewService(): Observable<List<String>> {
        return SwatTopicsManger.swatNetworkTopologyBehaviorSubject
            .timeout(10, TimeUnit.SECONDS, Schedulers.io())
            .take(1)
            .map { topology ->
                val rootId = getCurrentRootNodeId(topology)

                rootId?.let {
                    SwatViewServiceManager.getSwatStationsFromViewService(it)
                } ?: run {
                    // return an empty list in case no rootId match
                    arrayListOf()
                }
            }
    }

    /**
     * Looks up the device in superDeviceList and writes the user's saved type and name from the
     * database into that shared object. A MAC not in the list throws
     * SuperWifiCommunicationException with NOT_FOUND, which getSuperDeviceDetails delivers to
     * onError.
     */
    private fun getSuperDeviceFromList(macAddress: String): CPE_Device {
        val localDeviceInfo = DBManager.getCpeLocalDeviceInfo(macAddress)
        for (device in superDeviceList) {
            if (device.equalsByMacAddress(macAddress)) {
                if (localDeviceInfo != null) {
                    device.deviceType = localDeviceInfo.deviceType
                    device.name = localDeviceInfo.deviceName
                }
                return device
            }
        }
        throw SuperWifiCommunicationException(HttpResponseCode.NOT_FOUND, Native_Response.GET_DEVICE_DETAILS)
    }

    /**
     * Recomputes the device list whenever hosts, statistics or topology change, once all three
     * have a value.
     */
    private fun getSwatDeviceListObservableWithLocalInfo(): Observable<ArrayList<CPE_Device>> {
        return Observable.combineLatest(
            SwatTopicsManger.swatHostsBehaviorSubject,
            SwatTopicsManger.swatNetworkStatsBehaviourSubject,
            SwatTopicsManger.swatNetworkTopologyBehaviorSubject,
            createSwatDeviceList()
        )
    }

    /**
     * Keeps the MAC filter flags of the CPE list and merges its devices with all node devices and
     * the view service stations. Any device that is itself an extender is dropped, and the result
     * is stored in superDeviceList.
     */
    private fun mergeSwatDevices(
        voxDevices: CPE_DeviceList,
        nodesList: SWNodesList,
        stations: List<String>
    ): CPE_DeviceList {
        val list = CPE_DeviceList(voxDevices.isMacFilterEnable, voxDevices.isMacFilterBlackList)
        val allDevices = nodesList.getAllDevices()
        val allCpeLocalDevicesInfo = DBManager.getAllCpeLocalDevicesInfo()
        val mergedList = allDevices.mergeVoxAndSwatDevices(
            voxDevices.deviceList,
            allCpeLocalDevicesInfo,
            stations,
            AppConfigurator.hasAirTiesOfflineDevicesWorkaround()
        )
        // extenders are shown as nodes, not as devices
        mergedList.removeAll { dev -> nodesList.isAnExtender(dev.macAddress) }
        DMALog.d("SwatUIHandler", "Swat mergedList has ${mergedList.size} devices")
        superDeviceList = mergedList
        list.deviceList = mergedList
        return list
    }

    /**
     * Builds the detail view of one node and replaces superDeviceList with that node's devices. An
     * unknown node id gives empty details, named through getSwatNodeNameFromNodeId.
     */
    private fun getExtenderDetailsForUi(
        nodeId: String,
        deviceList: CPE_DeviceList?,
        fullList: SWNodesList,
        stations: List<String>
    ): SWNode.SWNodeDetailsForUi {
        val node = fullList.nodes.firstOrNull { it.id == nodeId }
        val detailsForUi = node?.getNodeDetailsUI(
            DBManager.getAllCpeLocalDevicesInfo(),
            deviceList,
            stations,
            AppConfigurator.hasAirTiesOfflineDevicesWorkaround()
        )?.also { superDeviceList = it.devices }

        return detailsForUi ?: SWNode.SWNodeDetailsForUi(
            SWNode.SWNodeInformation(nodeId, getSwatNodeNameFromNodeId(nodeId)),
            ArrayList(0)
        )
    }

    /**
     * Throws when the session cannot be restored, so getSwatExtendersListObservable ends in an
     * error instead of reading the topics.
     */
    private fun refreshMqttBrokerConnectionForExtenders(): Int {
        DMALog.d(
            "SwatUIHandler",
            KFunExtensions.addThreadInfo("getSwatExtendersListObservable: refreshCredentialsAndMqttBrokerConnectionIfNeeded")
        )
        val statusCode = refreshCredentialsAndMqttBrokerConnectionIfNeeded()
        if (statusCode != 0) {
            throw IllegalStateException("Error, mqtt broker not connected!")
        }
        return statusCode
    }

    /**
     * Only in the lite setup, and only while no SSID settings are held, does it wait for that
     * topic with the given timeout. The emitted value is 0 whether the settings arrive or not.
     */
    private fun getSsidSettingsIfNeeded(timeout: Long, statusCode: Int): ObservableSource<Int> {
        if (AppConfigurator.isPhoenixLiteEnabled()
            && KFunExtensions.isNull(SwatTopicsManger.swatSsidSettingsBehaviourSubject.value)
        ) {
            return SwatTopicsManger.getSsidSettingsTopicObservable(timeout)
                .map { 0 }
                .onErrorReturn { 0 }
        }
        return Observable.just(0)
    }

    /**
     * zip combines the first value of hosts, statistics and topology into the nodes list, and the
     * caller keeps only that first result.
     */
    private fun zipExtendersListSources(statusCode: Int): ObservableSource<SWNodesList> {
        return Observable.zip(
            SwatTopicsManger.swatHostsBehaviorSubject,
            KFunExtensions.skipFirstIfNotNull(SwatTopicsManger.swatNetworkStatsBehaviourSubject),
            SwatTopicsManger.swatNetworkTopologyBehaviorSubject,
            createSwatExtendersList()
        )
    }

    /**
     * Offline devices are added only when their feature flag is on; otherwise the list passes on
     * unchanged.
     */
    private fun addOfflineDevicesIfEnabled(nodesList: SWNodesList): ObservableSource<SWNodesList> {
        return if (AppConfigurator.hasSwatOfflineDevices()) {
            DMALog.d("SwatUIHandler", KFunExtensions.addThreadInfo("Swat concat offlineDevices"))
            addSwatOfflineDevices(nodesList)
        } else {
            Observable.just(nodesList)
        }
    }

    /**
     * Pause state is merged only when the pause feature is on; otherwise the list passes on
     * unchanged.
     */
    private fun addStationPolicyIfEnabled(nodesList: SWNodesList): ObservableSource<SWNodesList> {
        return if (AppConfigurator.hasSwatPauseFeature()) {
            DMALog.d("SwatUIHandler", KFunExtensions.addThreadInfo("Swat concat station policy"))
            addSwatStationPolicy(nodesList)
        } else {
            Observable.just(nodesList)
        }
    }

    /**
     * With the check enabled, it waits 10 seconds and then asks whether the phone is on a WiFi
     * network. Otherwise it reports connected at once.
     */
    private fun getWiFiConnectionObservable(): Observable<Boolean> {
        return if (AppConfigurator.hasTimeoutAndNetworkCheckWhileDetectingSWAT()) {
            Observable.timer(10, TimeUnit.SECONDS, Schedulers.io())
                .map {
                    NetworkManager.isClientConnectToAWiFi()
                }
        } else {
            Observable.just(true)
        }
    }

    private fun isDiscoveringAgent(): Boolean {
        val value = swatOnboardBehaviourSubject.value ?: return false
        return value == SwatOnboardStep.DiscoveryAgent
    }

    /**
     * Parses six hex fields into a 48-bit value, most significant field first. Example:
     * 00:00:00:00:01:05 gives 0x105 = 261. Any count of fields other than six, or a field outside
     * 0 to 255, fails require with IllegalArgumentException. A field that is not hex throws
     * NumberFormatException from Integer.valueOf.
     */
    private fun longAddrFromStringAddr(addr: String): Long {
        val parts = addr.split(":").toTypedArray()
        require(parts.size == 6) { "$addr was not a valid MAC address" }

        var result = 0L
        for (i in parts.indices) {
            val x = Integer.valueOf(parts[i], 16)
            require(x in 0..255) { "$addr was not a valid MAC address" }
            result = (result shl 8) + x
        }
        return result
    }

    // Adds a node marked as offline for every id that has no matching online node
    private fun addOfflineNodes(nodes: SWNodesList, nodeIds: List<String>): SWNodesList {
        for (nodeId in nodeIds) {
            // Ids match without regard to case, so an online node whose id differs only in case is
            // not added twice.
            if (nodes.nodes.firstOrNull { it.id.equals(nodeId, ignoreCase = true) } == null) {
                val nodeName = getSwatNodeNameFromNodeId(nodeId)
                nodes.nodes.add(
                    SWNode(
                        id = nodeId,
                        connectionState = "offline",
                        nickname = nodeName,
                        defaultName = nodeName
                    )
                )
            }
        }
        // After adding, the list is sorted with the root first and the rest by id, so offline
        // nodes take their place by id instead of trailing at the end.
        sortExtenders(nodes, nodes.nodes.firstOrNull { it.isRoot })
        return nodes
    }


    /**
     * Reacts only to disconnections. Five seconds after each one it tries to refresh credentials
     * and reconnect, and it emits false when that attempt fails. Successful reconnections emit
     * nothing, and take(3) completes the stream after the third failed attempt.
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

    private fun parseNodeFromNetworkTopology(ap: SwatAp,
            apInterfaces: List<SwatInterface>,
            hostList: ArrayList<SwatHost>): SWNode {
        // The node takes the derived MACs, followed by the access point's own MAC list appended
        // without a duplicate check. Its name comes from the database or the serial, and its IP
        // from the first host whose MAC is in that list, or null if there is none.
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
     * The native refresh writes the new refresh token into the StringBuffer. On success only the
     * MQTT token is updated, with null passed for the view service one. An UNAUTHORIZED result
     * clears the serial's stored onboard information, and any other code changes nothing and is
     * returned.
     */
    private fun performMqttRefreshCredentialsProcess(voxSerial: String, pkey: String, refreshTokenToCheck: String): Int {
        val newRefreshToken = StringBuffer()
        DMALog.d(TAG, "performMqttRefreshCredentialsProcess")

        val res = SwatBackendWrp.JNI_Swat_refresh_mqtt_auth_credentials(pkey, refreshTokenToCheck, newRefreshToken)

        if (res == SwatSuccess) {
            DBManager.updateSwatRefreshToken(voxSerial, newRefreshToken.toString(), null)
        } else if (res == HttpResponseCode.UNAUTHORIZED) {
            refreshTokenExpiredOrNotMoreValid(voxSerial)
        }

        return res
    }

    /**
     * Runs the native onboard handshake under connectionMutex and returns 0 right away if already
     * connected. The three StringBuffers are out parameters filled with key, token and refresh
     * token, and passing this lets the native side call onPressWpsButton. On success the
     * credentials are saved under the default serial and the broker connection result is returned;
     * without a serial nothing is saved and -1 is returned.
     */
    private fun performOnboardProcess(): Int {
        val emptyStringPrivateKey = StringBuffer()
        val emptyStringToken = StringBuffer()
        val emptyStringRefreshToken = StringBuffer()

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

            if (res != SwatSuccess) {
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

            return AppConfigurator.getDefaulVoxSerial()?.let {
                DBManager.addToRealm(SwatAuthCredentials(it,
                        emptyStringPrivateKey.toString(),
                        emptyStringToken.toString(),
                        emptyStringRefreshToken.toString()))

                connectToSwatMqttBroker()
            } ?: -1
        }
    }

    /**
     * Works like the MQTT refresh, but for the view service token. Success stores only that token,
     * with null for the MQTT one, and UNAUTHORIZED clears the onboard information.
     */
    private fun performViewServiceRefreshCredentialsProcess(voxSerial: String, refreshTokenToCheck: String): Int {
        val newRefreshToken = StringBuffer()

        DMALog.d(TAG, "performViewServiceRefreshCredentialsProcess")

        val res = SwatBackendWrp.JNI_Swat_refresh_viewservice_auth_credentials(refreshTokenToCheck, newRefreshToken)

        if (res == SwatSuccess) {
            DBManager.updateSwatRefreshToken(voxSerial, null, newRefreshToken.toString())
        } else if (res == HttpResponseCode.UNAUTHORIZED) {
            refreshTokenExpiredOrNotMoreValid(voxSerial)
        }

        return res
    }

    /**
     * Under connectionMutex it returns 0 if already connected; otherwise it refreshes only the
     * MQTT credentials and then connects. Any failure becomes -1 and leaves the flag false, so
     * callers only ever see 0 or -1, never a native code.
     */
    private fun refreshCredentialsAndMqttBrokerConnectionIfNeeded(): Int {
        DMALog.d(TAG, "Enter in refreshCredentialsAndMqttBrokerConnectionIfNeeded")

        synchronized(SwatTopicsManger.connectionMutex)
        {
            if (SwatTopicsManger.isMqttBrokerConnected) {
                return 0
            }

            val refreshCredentialsRes = refreshCredentials(mqtt = true, viewService = false)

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
     * Reconnects without refreshing credentials and returns the native connect code, or 0 when
     * already connected.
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

    /**
     * Only the first snapshot is kept; a non-empty currentAps stays as is until resetCurrentAPs
     * clears it. Example: after a reset, calls with [A] and then [A, B] leave [A], so B later
     * counts as new.
     */
    private fun setCurrentAPs(newCurrentAps: ArrayList<SwatAp>) {
        if (currentAps.isEmpty())
            currentAps.addAll(newCurrentAps)
    }


    /**
     * Asks the CPE to start WPS onboarding. A false answer, or any error other than an unknown-CPE
     * CPECommunicationException, ends the stream at once with that error. An unknown-CPE error is
     * retried once after 5 seconds, and a second one ends with a new unknown-CPE exception.
     */
    private fun startWpsWithRetryMechanism(): Flowable<Boolean>{
        DMALog.d("SwatUIHandler", "Try to automatically start wps")

        val disp = CompositeDisposable()
        return Flowable.create({ emitter: FlowableEmitter<Boolean> ->
            disp.add(CpeWifiManager.startWiFiDrOnBoarding(true,{
                if(it){
                    DMALog.d("SwatUIHandler", "Wps started successfully!")
                    emitter.onNext(true)
                }
                else{
                    DMALog.d("SwatUIHandler", "First try: Unable to start wps, api return false")
                    emitter.onError(IllegalStateException("Unable to start wps, api returns false"))
                }
            },{
                DMALog.d("SwatUIHandler", "First try: Unable to start wps")
                emitter.onError(it)
            }))
        }, BackpressureStrategy.LATEST)
                .retryWhen { error ->
                    error.map {
                        if(it is CPECommunicationException && it.isUnknownCPEException){
                            return@map true
                        }
                        else{
                            throw it
                        }
                    }
                    .zipWith(Flowable.range(1, 2),
                            BiFunction<Boolean, Int, Int> { _, i ->
                                i
                            })
                    .flatMap { retryCount ->
                        if (retryCount == 1) {
                            DMALog.d("SwatUIHandler", "Retry to start wps...")
                            Flowable.timer(5, TimeUnit.SECONDS)
                        } else {
                            Flowable.error<Long>(CPECommunicationException.getUnknownCPEException(Native_Response.START_WIFI_DR_ONBOARDING))
                        }
                    }
                }
                .doOnCancel { disp.dispose() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }

    /**
     * Inverse of longAddrFromStringAddr: it writes the low 48 bits as six lowercase two-digit hex
     * fields. Example: 259, which is 0x103, gives 00:00:00:00:01:03.
     */
    private fun stringAddrFromLongAddr(addr: Long): String {
        val bytes = LongArray(6)
        bytes[0] = (addr.shr(40)).and(0xffL)
        bytes[1] = (addr.shr(32)).and(0xffL)
        bytes[2] = (addr.shr(24)).and(0xffL)
        bytes[3] = (addr.shr(16)).and(0xffL)
        bytes[4] = (addr.shr(8)).and(0xffL)
        bytes[5] = addr.and(0xffL)
        return String.format("%02x:%02x:%02x:%02x:%02x:%02x", bytes[0], bytes[1], bytes[2], bytes[3], bytes[4], bytes[5])
    }

    /**
     * Fetches the policy, adds and publishes the template, waits for delivery and refreshes the
     * affected devices. onNext gets true once; the 10-second policy timeout or the 5-second
     * delivery timeout reaches onError.
     */
    fun addSWATTemplate(template: SWATTemplate, onNext: Consumer<Boolean>, onError: Consumer<Throwable>): Disposable{
        return getStationPolicyObservable()
                .map { publishStationPolicy(template, it) }
                .concatMap { waitForTemplateDelivery(template, it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError)
    }

    // Wraps the scanned devices and resolves this device's mac address if still unknown
    private fun toDeviceList(devices: ArrayList<CPE_Device>): CPE_DeviceList{
        val list = CPE_DeviceList(devices)
        if(AppConfigurator.getMyMacAddress() == null){
            CpeDeviceManager.getInstance().retrieveCurrentDeviceMacAddress(list)
        }
        return list
    }

    /**
     * Checks through CpeDeviceManager.isMyDevice whether the list contains this phone.
     */
    private fun hasMyDevice(list: CPE_DeviceList): Boolean{
        DMALog.d("SwatUIHandler", "Scanning your position:" +
                " searching your device myMacAddress ${belnetor.dma.core.conf.AppConfigurator.getMyMacAddress()}...")

        val myDevice = list.deviceList.find { device ->
            CpeDeviceManager.getInstance().isMyDevice(device)
        }
        return myDevice != null
    }

    /**
     * first throws NoSuchElementException when the phone is absent, so hasMyDevice has to be
     * checked before calling this.
     */
    private fun findMyDevice(list: CPE_DeviceList): CPE_Device{
        val myDevice = list.deviceList.first { device ->
            CpeDeviceManager.getInstance().isMyDevice(device)
        }
        DMALog.d("SwatUIHandler", "Scanning your position: device found: signal power: ${myDevice.rawSignalPower}")
        return myDevice
    }

    /**
     * Emits the node id of an already paired extender with that MAC, or null. Loading the nodes
     * list needs a broker session that is live or can be restored.
     */
    fun checkExtenderAlreadyPairedByItsMacAddress(extenderMac: String, onNext: Consumer<String?>, onError: Consumer<Throwable>): Disposable{
        return getSwatExtendersListObservable()
                .map { findPairedNodeId(extenderMac, it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError)
    }

    fun checkSWTilePresence(onNext: Consumer<SwatTileStatus>, onError: Consumer<Throwable>): Disposable{
        return getCheckSWTilePresenceObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError)
    }

    /**
     * Cancels a running tile status request, closes the broker session and resets the status to
     * Off, which notifies status observers.
     */
    fun clearSwatUIHandler(){
        checkStatusDisp?.let {
            if(!it.isDisposed) {
                it.dispose()
            }
        }
        closeConnectionToMqttBroker()
        setSwatStatus(CPE_SuperWifiStatus.Status.Off)
    }

    /**
     * Mirrors addSWATTemplate for removal: fetch the policy, remove the template, publish, wait
     * for the token, refresh the devices.
     */
    fun deleteSWATTemplate(template: SWATTemplate, onNext: Consumer<Boolean>, onError: Consumer<Throwable>): Disposable{
        return getStationPolicyObservable()
                .map { deleteTemplateAndPublish(template, it)!! }
                .concatMap { deleteTemplateAfterConfirmation(template, it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError)
    }

    /**
     * Finds the statistics row whose MAC equals this phone's MAC, ignoring case, and derives the
     * access point id from its interface id. The result is null when the statistics, the phone's
     * MAC or a matching row is missing.
     */
    fun getCurrentParentNodeIdFromNetStatsInterfaceId(): String?{
        val myMacAddress = AppConfigurator.getMyMacAddress()
        return SwatTopicsManger.swatNetworkStatsBehaviourSubject.value?.let { statsList ->
            statsList.firstOrNull { stats -> stats.mac.equals(myMacAddress, ignoreCase = true) }
                    ?.let {
                        return@getCurrentParentNodeIdFromNetStatsInterfaceId it.getApIdFromInterfaceId()
                    }
        }
    }

    /**
     * Gives an empty string when the parent cannot be resolved.
     */
    fun getCurrentParentNodeName(): String {
        return getCurrentParentNodeFromNetStatsInterfaceId()?.let {
            getSwatNodeName(it)
        }?:""
    }

    fun getCurrentParentNodeType(): SwatExtenderType {
        val parentNodeId = getCurrentParentNodeIdFromNetStatsInterfaceId()
        return SwatTopicsManger.swatNetworkTopologyBehaviorSubject.value?.getNodeType(parentNodeId)
                ?:SwatExtenderType.UNKNOWN
    }

    /**
     * Takes the first topology within 10 seconds and stores its access points as the pairing
     * baseline, but only if none is stored, and then starts WPS if asked. A stale baseline stays
     * until resetCurrentAPs clears it, and startExtenderPairingProcess compares against it.
     */
    fun getNetworkTopologyAndStartWPS(startwps: Boolean, onNext: Consumer<Boolean>, onError: Consumer<Throwable>): Disposable{
        return SwatTopicsManger.swatNetworkTopologyBehaviorSubject
                .timeout(10, TimeUnit.SECONDS, Schedulers.io())
                .take(1)
                .doOnNext { setCurrentAPs(it.aps) }//retrieve the list of aps
                .concatMap { topology ->
                    startWpsIfRequested(startwps, topology)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError)
    }

    /**
     * In the OTT configuration the root node is counted as an extender too.
     */
    fun getNumberOfExtenders(onNext: Consumer<Int>, onError: Consumer<Throwable>): Disposable{
        return getNumberOfExtendersObservable(AppConfigurator.isTheAppConfiguredToWorkInOTTScenario()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError)
    }


    /**
     * Zips three single-value sources: the node count from the view service, the main WiFi details
     * (an error becomes empty details) and the tile check, which also caches the status. The
     * result comes once all three arrive, and a view service or tile error reaches onError. The
     * CompositeDisposable lent to the WiFi request is cleared on cancel.
     */
    fun getNumberOfExtendersAndWiFiDetailsObservable(
        onNext : Consumer<Int> ,
        onError : Consumer<Throwable>
    ) : Disposable {
        val compositeDisposable = CompositeDisposable()
        val numberOfNodes_flowable = getSwatNodesNumbersFromViewServiceObservable()
            .toFlowable(BackpressureStrategy.LATEST)

        // the WiFi details are only needed to complete the authentication, their value is not used
        val wifiDetails_flowable = CpeWifiManager.getWiFiInfoFlowable(WifiType.main , compositeDisposable , true)
            .take(1)
            .onErrorReturn{
                fakeWifiDetailsOnError(it)
            }

        val checkSWTile_flowable = getCheckSWTilePresenceObservable()

        return Flowable.zip(
            numberOfNodes_flowable ,
            wifiDetails_flowable ,
            checkSWTile_flowable
        ) { numberOfAllNodes , wifiDetails , status ->
            countExtendersExcludingRoot(numberOfAllNodes , wifiDetails , status)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnCancel { compositeDisposable.clear() }
            .subscribe(onNext , onError)

    }

    fun getNumberOfGenieExtenders(
        onNext : Consumer<Int> ,
        onError : Consumer<Throwable>
    ) : Disposable {
        return getNumberOfGenieExtendersObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext , onError)
    }

    /**
     * Counts the paused devices in the current station policy.
     */
    fun getNumberOfPausedDevices(
        onNext : Consumer<Int> ,
        onError : Consumer<Throwable>
    ) : Disposable {
        return getStationPolicyObservable()
            .map { policies ->
                countPausedDevices(policies)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext , onError)
    }

    fun getSWATTemplates(
        onNext : Consumer<List<SWATTemplate>> ,
        onError : Consumer<Throwable>
    ) : Disposable {
        return getStationPolicyObservable()
            .map { policies ->
                policies.getTemplates()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext , onError)
    }

    fun getSuperDeviceDetails(
        macAddress : String ,
        onNext : Consumer<CPE_Device> ,
        onError : Consumer<Throwable>
    ) : Disposable {
        return Observable.fromCallable{
            getSuperDeviceFromList(macAddress)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext , onError)
    }

    /**
     * Each enabled flag adds its type once, in a fixed order; with no flag set the list is empty.
     */
    fun getSupportedExtenders(): ArrayList<SwatExtenderType> {
        val ret = ArrayList<SwatExtenderType>()
        if (AppConfigurator.hasSwatSagemcomExtender())
            ret.add(SwatExtenderType.SAGEMCOM)
        if (AppConfigurator.hasGenieFeature())
            ret.add(SwatExtenderType.GENIE)
        if (AppConfigurator.hasSWAirties4960WiFi6Extender())
            ret.add(SwatExtenderType.AIRTIES4960WiFi6)
        if (AppConfigurator.hasSWAirties6EExtender())
            ret.add(SwatExtenderType.AIRTIESWIFI6E)
        return ret
    }

    fun getSupportedMasterExtenders(): ArrayList<SwatExtenderType> {
        val ret = ArrayList<SwatExtenderType>()
        if (AppConfigurator.hasSagemcomMasterExtender())
            ret.add(SwatExtenderType.SAGEMCOM)
        if (AppConfigurator.hasSWAirties4960WiFi6MasterExtender())
            ret.add(SwatExtenderType.AIRTIES4960WiFi6)
        return ret
    }

    /**
     * Pairs the nodes list with the root's view service stations and merges them into the CPE
     * list. Any error, including a broker session that cannot be restored, falls back to the CPE
     * list unchanged. Results stay on io threads.
     */
    fun getSwatDevicesListObservable(voxDevices : CPE_DeviceList) : Observable<CPE_DeviceList> {
        return Observable.zip(
            getSwatExtendersListObservable() ,
            getStationsFromViewService() ,
            { nodesList , stations ->
                mergeSwatDevices(voxDevices , nodesList , stations)
            })
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .onErrorReturn { voxDevicesOnError(voxDevices , it) }
    }

    /**
     * Uses the same pairing for one node's detail view, but without the error fallback.
     */
    fun getSwatExtenderDetailsObservable(nodeId : String , voxList : CPE_DeviceList?) : Observable<SWNode.SWNodeDetailsForUi> {
        return Observable.zip(
            getSwatExtendersListObservable() ,
            getStationsFromViewService() ,
            { nodesList, stations ->
                getExtenderDetailsForUi(nodeId, voxList, nodesList, stations)
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }

    /**
     * Restores the broker session, failing if it cannot, optionally waits for SSID settings, then
     * zips the first hosts, statistics and topology into nodes. The 10-second timeout counts from
     * subscription, so it covers the refresh and the wait for the topics. Offline devices and
     * pause state are then added according to the feature flags.
     */
    fun getSwatExtendersListObservable() : Observable<SWNodesList> {
        return Observable.fromCallable { refreshMqttBrokerConnectionForExtenders() }
            .concatMap { getSsidSettingsIfNeeded(5, it)
            }
            .concatMap {
                zipExtendersListSources(it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .timeout(10, TimeUnit.SECONDS)
            .take(1)
            .concatMap { addOfflineDevicesIfEnabled(it)
            }
            .concatMap { addStationPolicyIfEnabled(it)
            }
    }

    /**
     * Example: the view service reports 4 nodes and onNext gets 3.
     */
    fun getSwatExtendersNumbersFromViewService(onNext : Consumer<Int> , onError : Consumer<Throwable>) : Disposable {
        return getSwatNodesNumbersFromViewServiceObservable()
            .map {
                // the view service returns all nodes (router/master + extenders)
                removeRootNodeFromCount(it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext , onError)

    }

    /**
     * Zips the online nodes with the node ids known to the view service and adds offline entries
     * for the missing ids. It then builds the connection summary for the network map.
     */
    fun getSwatNetworkMapConnectionSummary(onNext : Consumer<ArrayList<SWNode.SWNetMapNodeForUi>> , onError : Consumer<Throwable>) : Disposable {
        val extenders_observable = getSwatExtendersListObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
        val nodes_observable = getSwatNodesFromViewServiceObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
        return Observable.zip(
            extenders_observable ,
            nodes_observable ,
            mergeSwatOnlineAndOfflineNodes()
        )
            .map {
                it.createNetMapConnectionsSummary()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext , onError)

    }

    /**
     * Uses the database name first, then the access point's serial or id.
     */
    fun getSwatNodeName(ap : SwatAp) : String {
        val ret_name = getSwatNodeNameFromDatabase(ap.id)
        return ret_name ?: ap.apSerialNumberOrId
    }

    /**
     * Falls back in order: the saved name, then the serial from the current topology, then a
     * serial that SwatAp derives from the id.
     */
    fun getSwatNodeNameFromNodeId(nodeId : String) : String {
        val ret_name = getSwatNodeNameFromDatabase(nodeId)
        return ret_name ?: (SwatTopicsManger.swatNetworkTopologyBehaviorSubject.value?.getNodeSerialNumber(nodeId)) ?: SwatAp.getApSerialFromIdOrId(nodeId)
    }

    /**
     * Sets the field only; swatStatusBehaviorSubject keeps its value, so observeSwatStatus
     * subscribers are not notified.
     */
    fun initSwatStatusFromDB() {
        val current_superWifiStatus = DBManager.getSuperWifiStatus(AppConfigurator.getDefaulVoxSerial())
        swatStatus = current_superWifiStatus?.getStatus() ?: CPE_SuperWifiStatus.Status.Off
        DMALog.d(TAG , "Current status, taken from db is: $swatStatus")

    }

    /**
     * When the parent or the topology cannot be resolved, the phone is assumed to be on the root.
     */
    fun isPhoneDirectlyConnectedToTheRootNode(): Boolean
    {
        return getCurrentParentNodeIdFromNetStatsInterfaceId()
            ?.let { SwatTopicsManger.swatNetworkTopologyBehaviorSubject.value?.isTheRootNode(it) }
            ?: true
    }

    fun observeMqttConnectionEvents(onNext : Consumer<Boolean>) : Disposable =
        SwatTopicsManger.mqttBrokerConnectionObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext)

    fun observeMqttDisconnectionEventWithReconnection(onComplete : Action) : Disposable =
        mqttDisconnectionWithReconnectionObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            // completes when the maximum number of retries is reached
            .doOnComplete(onComplete)
            .subscribe()

    private fun countPausedDevices(policies : SwatStationPolicy) : Int {
        return policies.getPausedDevices(AppConfigurator.getAppContext()).size
    }

    // the zip only needs a value to go on, so an empty one takes the place of the failed request
    private fun fakeWifiDetailsOnError(error : Throwable) : CPE_WifiDetails {
        DMALog.e(TAG , "WiFi details not available: ${error.message}")
        return CPE_WifiDetails()
    }

    // without the Swat data the vox list is returned as it came
    private fun voxDevicesOnError(voxDevices : CPE_DeviceList , error : Throwable) : CPE_DeviceList {
        DMALog.e(TAG , "Swat devices not available: ${error.message}")
        return voxDevices
    }

    // the root node (router/master) is not an extender
    private fun removeRootNodeFromCount(numberOfAllNodes : Int) : Int {
        return numberOfAllNodes - 1
    }


    /**
     * Besides initSwatStatusFromDB, this is the only writer of swatStatus, and it also notifies
     * status observers.
     */
    fun setSwatStatus(value: Status) {
        swatStatus = value
        swatStatusBehaviorSubject.onNext(value)
    }


    /**
     * Stores the enum ordinal in preferences, so reordering SwatExtenderType changes what stored
     * values mean. null stores -1 and leaves swatExtenderUserSelection as it was.
     */
    fun setChosenExtenderTypeForSwatPreActivation(swatExtenderType: SwatExtenderType?) {
        if (swatExtenderType == null) {
            AppConfigurator.getAppPrefsManager().putIntPref("chosen_extender_type_for_swat_pre_activation", -1)
        } else {
            setSwatExtenderUserSelection(swatExtenderType)
            AppConfigurator.getAppPrefsManager().putIntPref("chosen_extender_type_for_swat_pre_activation", swatExtenderType.ordinal)
        }
    }

    /**
     * Emits once: true when the broker is connected or a reconnect with the stored credentials
     * succeeds. Credentials are not refreshed here.
     */
    fun observeMqttReconnectionNeededEvents(onNext: Consumer<Boolean>): Disposable {
        return Observable.fromCallable {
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


    /**
     * Subscribes to the pre-activation step subject, which replays the latest step; the checks
     * themselves run in startPreActivationProcess.
     */
    fun registerToCheckControlModeAndExtenderConnectionFlowable(onNext: Consumer<in SwatPreActivationStep>, onError: Consumer<Throwable>): Disposable {
        return swatPreActivationBehaviorSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError)
    }

    /**
     * Removes the MACs through removeDevicesFromPolicies, publishes the policy and waits up to 5
     * seconds for the delivery token. Those devices in superDeviceList then take their state from
     * the held policy, with pause timeout, schedule name and summary cleared.
     */
    fun removeDevicesFromPolicies(devices: ArrayList<String>, onNext: Consumer<Boolean>, onError: Consumer<Throwable>): Disposable {
        return getStationPolicyObservable()
                .map { policies ->
                    policies.removeDevicesFromPolicies(devices)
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
                                        it.isPauseScheduled = policies?.isDeviceScheduled(it.macAddress) ?: false
                                        it.isPaused = policies?.isDevicePaused(it.macAddress) ?: false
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
     * hours above 0 pauses for that many hours; 0 or less calls pauseNowDevice without a duration.
     * After delivery, each listed device found in superDeviceList takes its pause state and
     * timeout from the held policy. It is also set Offline and has its path cleared, whatever the
     * value of pause.
     */
    fun pauseDevices(devices: ArrayList<String>, pause: Boolean, hours: Int, onNext: Consumer<Boolean>, onError: Consumer<Throwable>): Disposable {
        return getStationPolicyObservable()
                .map { policies ->
                    for (dev in devices) {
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
        // The key and refresh tokens are read with !!, so a stored record lacking one throws
        // NullPointerException. The view service is refreshed only if the MQTT step, when
        // requested, returned 0.
        DMALog.d("SwatUIHandler", "Enter in refreshCredentials")
        val defaulVoxSerial = AppConfigurator.getDefaulVoxSerial()
        var result = -1
        if (defaulVoxSerial != null) {
            val swatAuthCredentials: SwatAuthCredentials? = DBManager.getSwatAuthCredentials(defaulVoxSerial)
            if (swatAuthCredentials != null) {
                result = 0
                if (mqtt) {
                    DMALog.d("SwatUIHandler", "Refresh mqtt credentials")
                    result = performMqttRefreshCredentialsProcess(defaulVoxSerial, swatAuthCredentials.pKey!!, swatAuthCredentials.refreshToken!!)
                }
                if (result == 0 && viewService) {
                    DMALog.d("SwatUIHandler", "Refresh ViewService credentials")
                    result = performViewServiceRefreshCredentialsProcess(defaulVoxSerial, swatAuthCredentials.refreshTokenVS!!)
                }
            }
        }
        return result
    }

    /**
     * Marks onboarding done for the default serial; without a serial nothing is saved.
     */
    fun userCompleteOnboard() {
        val defaultDevice = AppConfigurator.getDefaulVoxSerial()

        defaultDevice?.let {
            DBManager.addToRealm(SwatOnboardInfo(it, true))
        }
    }

    /**
     * Moves the step on only from PressButton, so a press at any other step is ignored.
     */
    fun userPressWpsButton() {
        if (swatOnboardBehaviourSubject.value == SwatOnboardStep.PressButton) {
            swatOnboardBehaviourSubject.onNext(SwatOnboardStep.InProgress)
        }
    }

    fun userCompletesPreActivation() {
        AppConfigurator.getAppPrefsManager().putBooleanPref("has_started_swat_pre_activation", false)
        setChosenExtenderMacForSwatPreActivation("")
        setChosenExtenderTypeForSwatPreActivation(null)
    }

    fun userCompleteExtenderInstallation(apId: String?, mac: String?, extenderName: String?, onNext: Consumer<Pair<String?, Int?>>, onError: Consumer<Throwable>): Disposable {

        // The rename runs before the signal query. The 10-second timeout covers the whole chain,
        // and take(1) keeps only the first band and RSSI pair. A missing id is taken as empty, so
        // nothing is stored.
        return renameSwatExtender(apId ?: "", extenderName ?: "")
                .concatMap { getExtenderSignalInformationObservable(mac ?: "") }
                .timeout(10, TimeUnit.SECONDS, Schedulers.io())
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError)
    }


    /**
     * Called from the native onboard flow. Without automatic pairing it tracks a KPI and asks the
     * user to press the button through the PressButton step. With automatic pairing the CPE is
     * asked to start onboarding itself, and the answer is only logged.
     */
    override fun onPressWpsButton() {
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


    /**
     * Each run cancels the previous one. If WiFi is missing, the step becomes WiFiNotFound and the
     * chain ends without a result. Otherwise the step becomes InProgress, then Completed for a
     * result of 0 and Error for any other code or failure.
     */
    fun startOnboardProcess() {
            swatOnboardBehaviourSubject.onNext(SwatOnboardStep.DiscoveryAgent)
            clearOnboardListener()
            onboardDisposable = getWiFiConnectionObservable()
                .concatMap { isWiFiConnected ->
                    if (!isWiFiConnected) {
                        swatOnboardBehaviourSubject.onNext(SwatOnboardStep.WiFiNotFound)
                        return@concatMap Observable.empty<Int>()
                    }
                    swatOnboardBehaviourSubject.onNext(SwatOnboardStep.InProgress)
                    // The stored session is restored, or else the onboard flow runs; its
                    // result code decides between Completed and Error.
                    getOnboardProcessObservable()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { res ->
                        swatOnboardBehaviourSubject.onNext(if (res == SwatSuccess) SwatOnboardStep.Completed else SwatOnboardStep.Error)
                        clearOnboardListener()
                    }, {
                        swatOnboardBehaviourSubject.onNext(SwatOnboardStep.Error)
                        clearOnboardListener()
                    })
        }

    /**
     * Synchronized with the clear methods, so a new pairing watch replaces the old one instead of
     * running beside it.
     */
    @Synchronized
    fun startExtenderPairingProcess() {
        clearExtenderPairingListener()
        swatExtenderPairingBehaviorSubject.onNext(SwatUIHandler.SwatExtenderPairingStep.InProgress)
        extenderPairingDisposable = getExtenderPairingDisposable()
    }

    /**
     * Combines the three topics into the device list and resolves the phone's MAC if it is
     * unknown. It emits the phone's device each time a list contains it, and lists without it are
     * skipped.
     */
    fun subscribeToScanningBehaviourSubject(onNext: Consumer<CPE_Device>): Disposable {
        DMALog.d("SwatUIHandler", "Start scanning position process")
        return getSwatDeviceListObservableWithLocalInfo()
                .map {
                    CPE_DeviceList(it).apply {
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

    /**
     * Cancels a previous run and sets Started, then reports Completed on the first true or Error
     * on failure.
     */
    fun startPreActivationProcess() {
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

    /**
     * Late subscribers get the current pairing step first, then the later ones.
     */
    fun subscribeSwatExtenderPairingBehaviorSubject(onNext: Consumer<SwatExtenderPairingStep>): Disposable {
        return swatExtenderPairingBehaviorSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext)
    }

    fun subscribeSwatOnboardBehaviourSubject(onNext: Consumer<in SwatOnboardStep>): Disposable {
        return swatOnboardBehaviourSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext)
    }

    /**
     * Runs on the subscriber's thread. For each node it asks the view service for that node's
     * offline devices, drops those CpeDeviceManager rejects without a topology, and adds the rest
     * to the node.
     */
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

    /**
     * Adapter that lets combineLatest feed the topology and statistics into radioBandAndRssiPair.
     */
    private fun createRadioBandAndRssiPair(macAddress: String): BiFunction<SwatNetworkTopology, ArrayList<SwatNetworkStats>, Pair<String?, Int?>> {
        return BiFunction { topology, stats ->
            // radio band from the topology, signal strength from the statistics of the node
            radioBandAndRssiPair(macAddress, topology, stats)
        }
    }

    private fun createSwatDeviceList(): Function3<ArrayList<SwatHost>, ArrayList<SwatNetworkStats>, in SwatNetworkTopology, ArrayList<CPE_Device>> {
        return Function3 { hosts: ArrayList<SwatHost>, networkStats: ArrayList<SwatNetworkStats>, networkTopology: SwatNetworkTopology ->
            // one device for every host, completed with its statistics and its place in the topology
            buildSwatDeviceList(hosts, networkStats, networkTopology)
        }
    }

    /**
     * Adapter that lets zip feed the three topics into the nodes list builder.
     */
    private fun createSwatExtendersList(): Function3<ArrayList<SwatHost>, ArrayList<SwatNetworkStats>, in SwatNetworkTopology, SWNodesList> {
        return Function3 { hosts: ArrayList<SwatHost>, networkStats: ArrayList<SwatNetworkStats>, networkTopology: SwatNetworkTopology ->
            createSwatExtendersList(hosts, networkStats, networkTopology)
        }
    }

    /**
     * Set by setSwatExtenderUserSelection, and by setChosenExtenderTypeForSwatPreActivation with a
     * non-null type; it lives only in memory.
     */
    var swatExtenderUserSelection : SwatExtenderType? = null
        private set

    /**
     * Access point detected by the pairing watch, kept until the next detection replaces it.
     */
    var newSwatAp: SwatAp? = null
        private set

    /**
     * Clears the pairing baseline so that the next getNetworkTopologyAndStartWPS stores a fresh
     * one.
     */
    fun resetCurrentAPs() {
        SwatUIHandler.currentAps.clear()
    }

    fun hasStartedSwatPreActivation() : Boolean{
        return AppConfigurator.getAppPrefsManager().getBooleanPref("has_started_swat_pre_activation", false)
    }

    fun userStartsSwatPreActivation() {
        AppConfigurator.getAppPrefsManager().putBooleanPref("has_started_swat_pre_activation", true)
    }

    fun isPhoenixLiteOnboardingCompleted(): Boolean {
        return AppConfigurator.getAppPrefsManager().getBooleanPref("phoenix_lite_onboarding_completed", false)
    }

    fun userCompletePhoenixLiteOnBoarding() {
        AppConfigurator.getAppPrefsManager().putBooleanPref("phoenix_lite_onboarding_completed", true)
    }

    /**
     * The default argument reads the topology held now; without a topology the result is null.
     */
    fun getCurrentRootNodeId(networkTopology: SwatNetworkTopology? = SwatTopicsManger.swatNetworkTopologyBehaviorSubject.value): String? {
        return networkTopology?.getTheRootApId()
    }

    fun getCurrentRootNodeSerialNumber(): String? {
        return SwatTopicsManger.swatNetworkTopologyBehaviorSubject.value?.getTheRootApSerialNumber()
    }

    fun getCurrentRootNodeRawType() : String? {
        return SwatTopicsManger.swatNetworkTopologyBehaviorSubject.value?.getTheRootApRawType()
    }

    /**
     * The limit depends only on the backend flag: 5 with it, 4 without.
     */
    fun getMaxNumberOfExtenders() : Int {
        if (AppConfigurator.isCocusBackend()) {
            return 5
        } else {
            return 4
        }
    }

    fun getNodeSerialNumber(nodeId: String?):String? {
        return SwatTopicsManger.swatNetworkTopologyBehaviorSubject.value?.getNodeSerialNumber(nodeId)
    }

    fun getNodeType(nodeId: String?): SwatExtenderType {
        return SwatTopicsManger.swatNetworkTopologyBehaviorSubject.value?.getNodeType(nodeId) ?: SwatExtenderType.UNKNOWN
    }

    fun setSwatExtenderUserSelection(userSelection: SwatExtenderType) {
        swatExtenderUserSelection = userSelection
    }

    /**
     * Restores the stored session first. Only on a non-zero result does it run the full onboard
     * flow, whose code then becomes the result.
     */
    private fun getOnboardProcessObservable(): Observable<Int> {
        return Observable.fromCallable {
            /* try to restore the mqtt session */
            DMALog.d("SwatUIHandler", "Try to refresh mqtt broker connection")
            DMALog.d("SwatUIHandler", "getOnboardProcessObservable: refreshCredentialsAndMqttBrokerConnectionIfNeeded".addThreadInfo())
            val ret = refreshCredentialsAndMqttBrokerConnectionIfNeeded()

            /* restoring failed, start a new onboard flow */
            if (ret != SwatSuccess) {
                DMALog.d("SwatUIHandler", "Refresh failed, start swat on-board")
                performOnboardProcess()
            } else {
                ret
            }
        }
    }

    fun getSwatNodesFromViewServiceObservable(): Observable<List<String>> {
        return Observable.fromCallable { SwatViewServiceManager.getSwatNodesFromViewService() }
    }

    private fun getSwatNodesNumbersFromViewServiceObservable(): Observable<Int> {
        return Observable.fromCallable {
            SwatViewServiceManager.getSwatNodesNumbersFromViewService()
        }
    }

    private fun getSwatNodeNameFromDatabase(nodeId: String): String? {
        return DBManager.getSwatExtenderNameFromDB(nodeId)
    }

    /**
     * Called on UNAUTHORIZED from either credential refresh.
     */
    private fun refreshTokenExpiredOrNotMoreValid(serialNumber: String) {
        DBManager.cleanAllSwatOnboardInformation(serialNumber)
    }

    /**
     * sortWith is stable, so nodes that compare equal keep their previous order.
     */
    private fun sortExtenders(swNodesList: SWNodesList, root: SWNode?) {
        swNodesList.nodes.sortWith(Comparator<SWNode> { node1, node2 -> compareExtenders(root, node1, node2) })
    }

    // Root node first, the others ordered by id
    private fun compareExtenders(root: SWNode?, left: SWNode, right: SWNode): Int {
        // Example with root R and nodes b and a: the order becomes R, a, b.
        return when {
            left.isRoot(root) -> -1
            right.isRoot(root) -> +1
            else -> left.id.compareTo(right.id)
        }
    }

    /** updates the interface type of every device connected to the node according to the topology */
    private fun updateNodeDevicesInterfaceType(topology: SwatNetworkTopology, node: SWNode) {
        node.forEachDevice(InterfaceTypeUpdater(topology))
    }

    private fun onManualAuthenticationNeeded() {
        this.swatOnboardBehaviourSubject.onNext(SwatOnboardStep.PressButton)
    }

    private fun storeNewSwatExtender(newSwatAp: SwatAp) {
        this.newSwatAp = newSwatAp
    }

    /**
     * Saves the name locally under the node id and always emits true; an empty id skips the save.
     */
    fun renameSwatExtender(nodeId: String, extenderName: String): Observable<Boolean> {
        return Observable.fromCallable {
            if (nodeId.isNotEmpty()) {
                DBManager.addToRealm(SwatExtenderLocalInfo(nodeId, extenderName))
            }
            true
        }
    }

    /**
     * Written by getDevicesListFlowable and cleared by userCompletesPreActivation; it is read back
     * with an empty default.
     */
    fun setChosenExtenderMacForSwatPreActivation(mac: String) {
        AppConfigurator.getAppPrefsManager().putStringPref("chosen_extender_mac_for_swat_pre_activation", mac)
    }

    fun getChosenExtenderMacForSwatPreActivation(): String {
        return AppConfigurator.getAppPrefsManager().getStringPref("chosen_extender_mac_for_swat_pre_activation", "")
    }

    fun isMqttBrokerConnected(): Boolean = SwatTopicsManger.isMqttBrokerConnected

    fun isCiscoVox25FirmwareSupportingSwat(firmwareVersion: String?): Boolean {
        // Numeric comparison of each dotted part against the threshold. A null version becomes "0", which sorts
        // before "5", so unknown firmware reports no support.
        return compareDottedVersions(firmwareVersion ?: "0", "5.4.8.1.362") >= 0
    }

    private fun compareDottedVersions(left: String, right: String): Int {
        val l = left.split(".")
        val r = right.split(".")
        for (i in 0 until maxOf(l.size, r.size)) {
            val a = l.getOrElse(i) { "0" }
            val b = r.getOrElse(i) { "0" }
            val na = a.toIntOrNull()
            val nb = b.toIntOrNull()
            val c = if (na != null && nb != null) na.compareTo(nb) else a.compareTo(b)
            if (c != 0) return c
        }
        return 0
    }

    /**
     * Reports support when the firmware comparator ranks the version at or above the given
     * threshold; the comparator decides how null is handled.
     */
    fun isSercommVox30FirmwareSupportingSwat(firmwareVersion: String?): Boolean {
        return CpeV30SercommFirmwareComparator.compareFirmware(firmwareVersion, "XS_3.7.04.00") >= 0
    }

    fun isSercommVox30Wifi6FirmwareSupportingSwat(firmwareVersion: String?): Boolean {
        return CpeV30Wifi6SercommFirmwareComparator.compareFirmware(firmwareVersion, "XF6_3.0.15.12") >= 0
    }

    fun isSwatOnboardCompleted() : Boolean {
        return DBManager.isSwatOnboardCompleted(AppConfigurator.getDefaulVoxSerial())
    }

    /**
     * Used by getSwatNetworkMapConnectionSummary to add entries for the offline nodes.
     */
    fun mergeSwatOnlineAndOfflineNodes(): BiFunction<SWNodesList, List<String>, SWNodesList> {
        return BiFunction { nodes, nodeIds -> addOfflineNodes(nodes, nodeIds) }
    }

    /**
     * The result is ignored; a failed reconnect leaves the flag false for the next refresh.
     */
    fun onNewNetworkConnectionIsAvailable() {
        this.refreshCredentialsAndMqttBrokerConnectionIfNeeded()
    }

    val isSwatActive: Boolean
    get() {
        return SwatUIHandler.swatStatus == CPE_SuperWifiStatus.Status.Active
    }

    private fun isSwatOff(): Boolean {
        return SwatUIHandler.swatStatus == CPE_SuperWifiStatus.Status.Off
    }

    val isSwatPassivePlus: Boolean
    get() {
        return SwatUIHandler.swatStatus == CPE_SuperWifiStatus.Status.PassivePlus
    }

    /**
     * Single-MAC form of pauseDevices, with the same delivery wait and device updates.
     */
    fun pauseDevice(mac: String, pause:Boolean, hours: Int, onNext: Consumer<Boolean>, onError:Consumer<Throwable>) :Disposable {
        return pauseDevices(arrayListOf(mac), pause, hours, onNext, onError)
    }

}
