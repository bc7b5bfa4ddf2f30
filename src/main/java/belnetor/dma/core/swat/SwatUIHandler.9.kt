package belnetor.dma.core.swat

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import java.util.Comparator
import belnetor.dma.common.log.DMALog
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.conf.DBManager
import belnetor.dma.cpe.cpe_impl.CpeV3_sercom.CpeV30SercommFirmwareComparator
import belnetor.dma.cpe.cpe_impl.CpeV3_sercom.CpeV30Wifi6SercommFirmwareComparator
import belnetor.dma.cpe.swat.SwatBackendWrp
import belnetor.dma.cpe.swat.SwatTopicsManger
import belnetor.dma.models.obj_.cpe.CPE_SuperWifiStatus
import belnetor.dma.models.obj_.superwifi.nodes.SWNode
import belnetor.dma.models.obj_.superwifi.nodes.SWNodesList
import belnetor.dma.models.obj_.swat.SwatAp
import belnetor.dma.models.obj_.swat.SwatExtenderType
import belnetor.dma.models.obj_.swat.SwatNetworkTopology

object SwatUIHandler : SwatBackendWrp.OnPressWpsButtonListener {

    private val currentAps : ArrayList<SwatAp> = ArrayList(0)
    var swatStatus: CPE_SuperWifiStatus.Status? = null
        private set
    var swatExtenderUserSelection : SwatExtenderType? = null
        private set

    private lateinit var swatOnboardBehaviourSubject: BehaviorSubject<SwatOnboardStep>
    var newSwatAp: SwatAp? = null
        private set

    enum class SwatPreActivationStep {
        Init,
        Started,
        Completed,
        Error,
    }

    fun resetCurrentAPs() {
        // Clears the list in place; the same instance is kept.
        SwatUIHandler.currentAps.clear()
    }

    fun hasStartedSwatPreActivation() : Boolean{
        // Defaults to false until userStartsSwatPreActivation runs. This object only ever writes
        // true to this key.
        return AppConfigurator.getAppPrefsManager().getBooleanPref("has_started_swat_pre_activation", false)
    }

    fun userStartsSwatPreActivation() {
        AppConfigurator.getAppPrefsManager().putBooleanPref("has_started_swat_pre_activation", true)
    }

    fun isPhoenixLiteOnboardingCompleted(): Boolean {
        // Same pattern: false until userCompletePhoenixLiteOnBoarding stores true.
        return AppConfigurator.getAppPrefsManager().getBooleanPref("phoenix_lite_onboarding_completed", false)
    }

    fun userCompletePhoenixLiteOnBoarding() {
        AppConfigurator.getAppPrefsManager().putBooleanPref("phoenix_lite_onboarding_completed", true)
    }

    /**
     * The default argument is evaluated on each call, so it reads the subject's latest topology.
     * The result is null when no topology has been emitted yet.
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

    fun getMaxNumberOfExtenders() : Int {
        // The extender limit depends on the backend: 5 for the Cocus backend, 4 otherwise.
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
        // A missing topology or an unresolved node falls back to UNKNOWN, so callers never get
        // null.
        return SwatTopicsManger.swatNetworkTopologyBehaviorSubject.value?.getNodeType(nodeId) ?: SwatExtenderType.UNKNOWN
    }

    fun setSwatExtenderUserSelection(userSelection: SwatExtenderType) {
        swatExtenderUserSelection = userSelection
    }

    private fun getOnboardProcessObservable(): Observable<Int> {
        // Deferred: nothing runs until subscription. The stored session is tried first, and the
        // full onboard flow only runs when that refresh does not return SwatSuccess. Either way
        // the emitted Int is the result code of the step that ran last.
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

    private fun refreshTokenExpiredOrNotMoreValid(serialNumber: String) {
        DBManager.cleanAllSwatOnboardInformation(serialNumber)
    }

    private fun sortExtenders(swNodesList: SWNodesList, root: SWNode) {
        // Sorts the list in place, so every holder of this SWNodesList sees the new order. The
        // root is passed to every comparison.
        swNodesList.nodes.sortWith(Comparator<SWNode> { node1, node2 -> compareExtenders(root, node1, node2) })
    }

    /** updates the interface type of every device connected to the node according to the topology */
    private fun updateNodeDevicesInterfaceType(topology: SwatNetworkTopology, node: SWNode) {
        node.forEachDevice { device -> topology.updateDeviceInterfaceType(device) }
    }

    enum class SwatTileStatus {
        ShowOnboard,
        ShowActive,
        NotShow
    }

    enum class SwatOnboardStep {
        Init,
        DiscoveryAgent,
        WiFiNotFound,
        PressButton,
        InProgress,
        Completed,
        Error,
        DiscoveryAgentError;
    }

    enum class SwatExtenderPairingStep {
        Init,
        Paired,
        InProgress,
        Completed,
        Error,
    }

    private fun onManualAuthenticationNeeded() {
        // swatOnboardBehaviourSubject is lateinit. If this is reached before it is assigned,
        // Kotlin throws UninitializedPropertyAccessException.
        this.swatOnboardBehaviourSubject.onNext(SwatOnboardStep.PressButton)
    }

    private fun storeNewSwatExtender(newSwatAp: SwatAp) {
        this.newSwatAp = newSwatAp
    }

    fun renameSwatExtender(nodeId: String, extenderName: String): Observable<Boolean> {
        return Observable.fromCallable {
            // An empty nodeId skips the database write, but the observable still emits true.
            if (nodeId.isNotEmpty()) {
                DBManager.addToRealm(SwatExtenderLocalInfo(nodeId, extenderName))
            }
            true
        }
    }

    fun setChosenExtenderMacForSwatPreActivation(mac: String) {
        AppConfigurator.getAppPrefsManager().putStringPref("chosen_extender_mac_for_swat_pre_activation", mac)
    }

    fun getChosenExtenderMacForSwatPreActivation(): String {
        // Returns an empty string when no extender has been chosen yet.
        return AppConfigurator.getAppPrefsManager().getStringPref("chosen_extender_mac_for_swat_pre_activation", "")
    }

    fun isMqttBrokerConnected(): Boolean = SwatTopicsManger.isMqttBrokerConnected()

    fun isCiscoVox25FirmwareSupportingSwat(firmwareVersion: String?): Boolean {
        // Plain string comparison against the threshold. A null version becomes "0", which sorts
        // before "5", so unknown firmware reports no support.
        return (firmwareVersion ?: "0").compareTo("5.4.8.1.362") >= 0
    }

    fun isSercommVox30FirmwareSupportingSwat(firmwareVersion: String?): Boolean {
        // Uses the vendor comparator rather than plain string order. A version equal to the
        // threshold counts as supported.
        return CpeV30SercommFirmwareComparator.compareFirmware(firmwareVersion, "XS_3.7.04.00") >= 0
    }

    fun isSercommVox30Wifi6FirmwareSupportingSwat(firmwareVersion: String?): Boolean {
        return CpeV30Wifi6SercommFirmwareComparator.compareFirmware(firmwareVersion, "XF6_3.0.15.12") >= 0
    }

    fun isSwatOnboardCompleted() : Boolean {
        return DBManager.isSwatOnboardCompleted(AppConfigurator.getDefaulVoxSerial())
    }

    fun mergeSwatOnlineAndOfflineNodes(): BiFunction<SWNodesList, List<String>, SWNodesList> {
        // Pairs a node list with a list of strings and yields one merged SWNodesList.
        return BiFunction { nodes, devices -> mergeOnlineAndOfflineNodes(nodes, devices) }
    }

    fun onNewNetworkConnectionIsAvailable() {
        this.refreshCredentialsAndMqttBrokerConnectionIfNeeded()
    }

    val isSwatActive: Boolean
    get() {
        // A null status counts as not active. When swatStatus is null, isSwatActive, isSwatOff and
        // isSwatPassivePlus are all false.
        return SwatUIHandler.swatStatus == CPE_SuperWifiStatus.Status.Active
    }

    private fun isSwatOff(): Boolean {
        return SwatUIHandler.swatStatus == CPE_SuperWifiStatus.Status.Off
    }

    val isSwatPassivePlus: Boolean
    get() {
        return SwatUIHandler.swatStatus == CPE_SuperWifiStatus.Status.PassivePlus
    }

    fun pauseDevice(mac: String, pause:Boolean, hours: Int, onNext: Consumer<Boolean>, onError:Consumer<Throwable>) :Disposable {
        // A single device is wrapped in a one-element list and handled by the bulk pause path.
        return pauseDevices(arrayListOf(mac), pause, hours, onNext, onError)
    }

}
