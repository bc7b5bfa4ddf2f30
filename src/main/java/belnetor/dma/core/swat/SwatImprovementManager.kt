/*
 * Tracks improvement suggestions (home cures) for two network modes, active and passive plus, and
 * publishes each mode's current SwatHomeStatus through its own BehaviorSubject. getSwatTopology
 * zips three node sources, stores the MQTT node list and the ViewService topology, and then
 * getActiveHomeCures compares their links before it trusts freshly fetched cures;
 * getPassivePlusHomeCures takes one topology emission and resolves only the router's status.
 * Fetched cures are persisted through DBManager and kept in memory. A timestamp and observation
 * window, saved when the user completes an improvement, let checkIfLatestCuresAreStillValid skip
 * new ViewService requests. Preference counters record how many active and passive plus
 * improvements the user has been through and gate which buttons may show.
 */
package belnetor.dma.core.swat

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import belnetor.dma.common.log.DMALog
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.conf.DBManager
import belnetor.dma.core.superwifi.SuperWifiManager
import belnetor.dma.core.util.TimeUtils
import belnetor.dma.cpe.swat.SwatTopicsManger
import belnetor.dma.models.obj_.superwifi.nodes.SWNode
import belnetor.dma.models.obj_.superwifi.nodes.SWNodesList
import belnetor.dma.models.obj_.swat.SwatExtenderType
import belnetor.dma.models.obj_.swat.homeCure.enums.SwatHomeCureType
import belnetor.dma.models.obj_.swat.homeCure.enums.SwatHomeStatus
import belnetor.dma.models.obj_.swat.homeCure.uiObjs.SwatHomeImprovement
import belnetor.dma.models.obj_.swat.homeCure.uiObjs.SwatImprovementFrequency
import belnetor.dma.models.obj_.swat.homeCure.uiObjs.SwatNodeImprovement
import belnetor.dma.models.obj_.swat.topology.jsonObjs.SwatTopology
import belnetor.dma.models.obj_.swat.topology.uiObjs.SwatTopologyLink

object SwatImprovementManager {
    /**
     * The class that handles improvements of the swat network
     */

    // Local data structures
    private val TAG = "SwatImprovementManager"
    /**
     * ViewService topology stored by getSwatTopology, overwritten even with null when the fetch
     * fails; its edges are what the breadth-first search walks, so that search finds nothing until
     * a topology has been stored.
     */
    private var currentRestTopology: SwatTopology? = null
    /**
     * MQTT node list saved by getSwatTopology before any root lookup; getRootIdFromMqttTopology
     * and getClosestSWNodeToRoot read it, and both return null while it is unset.
     */
    private var currentMqttTopology: SWNodesList? = null
    /**
     * Set only by isClosestExtenderToRootWithCure on a match; its apId selects which node status
     * getActiveHomeCures reads and which node the completion flow marks as checking.
     */
    private var currentAffectedExtender: SwatNodeImprovement? = null
    /**
     * A BehaviorSubject keeps the last status, so swatActiveImprovementAvailable and
     * getCurrentSwatActiveHomeImprovementStatus can read .value synchronously; that value is null
     * until the first onNext.
     */
    private var swatActiveHomeImprovementBehaviorSubject: BehaviorSubject<SwatHomeStatus> = BehaviorSubject.create()
    private val passivePlusHomeImprovementBehaviorSubject: BehaviorSubject<SwatHomeStatus> = BehaviorSubject.create()
    /**
     * Both local copies are filled by separate DB lookups with the same serial when the object is
     * first touched, and both update paths write through the same
     * DBManager.updateSwatHomeImprovement.
     */
    private var passivePlusLocalSwatHomeImprovement: SwatHomeImprovement? = DBManager.getSwatHomeImprovement(AppConfigurator.getDefaulVoxSerial())
    private var activeLocalSwatHomeImprovement: SwatHomeImprovement? = DBManager.getSwatHomeImprovement(AppConfigurator.getDefaulVoxSerial())

    /* -------------- Private methods ------------- */

    /**
     * Methods to swat active improvement logic
     */

    private fun getActiveHomeCures(routerId: String, currentTopology: SWNodesList, topologyViewService: SwatTopology) : Boolean {
        // True when the user has completed the improvement
        var updateLocalDb = false

        // Before call the ViewService check the latest cures are still valid
        if (checkIfLatestCuresAreStillValid(null)){
            // Cached cures are still inside their observation window, so no ViewService call is
            // made and the status is rebuilt from the in-memory cures instead; false means the
            // user did not complete anything.
            DMALog.d(TAG, "Latest cures are still valid")
            swatActiveHomeImprovementBehaviorSubject.onNext(getClosestCurableExtenderToRootStatus())
            return false
        }else{
            // Runs synchronously on the calling thread, which getSwatTopology puts on the io
            // scheduler.
            val newImprovements = SwatViewServiceManager.getSwatHomeCuresFromViewService(AppConfigurator.getDefaulVoxSerial(), routerId)
            newImprovements?.let {
                // The old cures must be captured before updateLocalActiveHomeImprovement replaces
                // the field, or the completion check below would compare the new data with itself.
                val oldImprovements = activeLocalSwatHomeImprovement
                // New cures are stored even when the topology check below fails, so a later cached
                // read still sees them.
                updateLocalActiveHomeImprovement(newImprovements)
                if (isTheSameTopology(topologyViewService, currentTopology)){
                    DMALog.d(TAG, "Same topology: get home cures for $routerId")
                    var actualStatus = SwatHomeStatus.AllGood
                    // New data available -> update the local status of the improvement
                    currentAffectedExtender?.let { extender -> newImprovements.getNodeStatus(extender.apId) }?.let {
                        actualStatus = SwatHomeStatus.valueOf(it)
                    } ?: run {
                        // Can't find the selected extender -> maybe there is the first improvement
                        DMALog.d(TAG, "No current extender found. First home cure received")
                        // With no known extender the status stays AllGood unless any node in the
                        // new cures reports ImprovementsAvailable.
                        if (swatActiveFirstImprovementAvailable(newImprovements)){
                            actualStatus = SwatHomeStatus.ImprovementsAvailable
                        }
                    }
                    DMALog.d(TAG, "Swat Active home cure improvement status changes in: $actualStatus")
                    swatActiveHomeImprovementBehaviorSubject.onNext(actualStatus)

                    oldImprovements?.let {localImprovement ->
                        updateLocalDb = !newImprovements.compareNodeStatus(currentAffectedExtender?.apId, SwatHomeStatus.ImprovementsAvailable.name) && localImprovement.compareNodeStatus(currentAffectedExtender?.apId, SwatHomeStatus.CheckingForImprovements.name)
                        DMALog.d(TAG, "User completes the improvement: $updateLocalDb")
                    } ?: run {
                        DMALog.d(TAG, "No local cure in db yet. DB updated")
                        updateLocalDb = false
                    }
                }else{
                    // Cures computed for another link layout do not apply to the current network,
                    // so AllGood is published regardless of their content.
                    DMALog.d(TAG, "Different Topology: Home Cures no more valid")
                    swatActiveHomeImprovementBehaviorSubject.onNext(SwatHomeStatus.AllGood)
                }
            } ?: run {
                // No fresh cures came back, so the status falls back to the closest curable
                // extender found in the cures already held.
                swatActiveHomeImprovementBehaviorSubject.onNext(getClosestCurableExtenderToRootStatus())
                return false
            }
        }
        return updateLocalDb
    }

    private fun getClosestCurableExtenderToRootStatus() : SwatHomeStatus{
        // Without a curable extender or without a status string the result is AllGood.
        return getImprovementOfClosestCurableExtenderToRoot()?.status?.let { SwatHomeStatus.valueOf(it) } ?: return SwatHomeStatus.AllGood

    }

    /**
     * Breadth-first search from the MQTT root over ViewService edges; each dequeued node's
     * unvisited neighbours are checked against the active cures, and the first node that is
     * ImprovementsAvailable or CheckingForImprovements wins, so nodes fewer hops from the root
     * take priority.
     */
    private fun getImprovementOfClosestCurableExtenderToRoot() : SwatNodeImprovement?{
        var improvementOfTheClosestExtenderToRoot: SwatNodeImprovement? = null
        val closedVisitedNodes = ArrayList<String?>()
        // Without a root id the search starts from an empty id, which matches no edge and ends
        // after one round with null.
        val queueNodesToAnalyze = arrayListOf<String?>(getRootIdFromMqttTopology() ?: "")
        while (queueNodesToAnalyze.isNotEmpty()){
            val toAnalyze = queueNodesToAnalyze.removeAt(0)
            DMALog.d(TAG, "Analyzing $toAnalyze ...")
            // An edge counts when either end equals the node under analysis and the other end is
            // not yet closed; the map then keeps that other end.
            val nodesConnectedToTheTopNode = currentRestTopology?.edges?.filter { edge ->
                (edge.nodes[1].deviceId == toAnalyze && !closedVisitedNodes.contains(edge.nodes[0].deviceId)) ||
                (edge.nodes[0].deviceId == toAnalyze && !closedVisitedNodes.contains(edge.nodes[1].deviceId))} ?.map { edge ->
                if (edge.nodes[0].deviceId == toAnalyze) edge.nodes[1].deviceId else edge.nodes[0].deviceId } as ArrayList<String?>?
            DMALog.d(TAG, "Node connected to the top node: $nodesConnectedToTheTopNode")
            // Check if there is any cure available between these nodes
            improvementOfTheClosestExtenderToRoot = activeLocalSwatHomeImprovement?.nodes?.find{ node ->
                (nodesConnectedToTheTopNode?.contains(node.apId) ?: false) &&
                (node.status == SwatHomeStatus.ImprovementsAvailable.name ||
                node.status == SwatHomeStatus.CheckingForImprovements.name)
            }
            // Stopping at the first level that holds a match keeps the closest extender; within
            // one level the order of the cures list decides.
            if (improvementOfTheClosestExtenderToRoot != null){
                break
            }else{
                nodesConnectedToTheTopNode?.let {
                    queueNodesToAnalyze.addAll(it)
                }
                // A node is closed only after its neighbours are queued, which keeps edges back to
                // it from being followed later.
                closedVisitedNodes.add(toAnalyze)
            }
        }
        DMALog.d(TAG, "Improvement of closest extender to root result: $improvementOfTheClosestExtenderToRoot")
        return improvementOfTheClosestExtenderToRoot
    }

    /**
     * Each node's leafToRoot entries become links from that node to the entry's id, skipping
     * entries without an id and links already present according to SwatTopologyLink.isPresent.
     */
    private fun getLinksFromMqttTopology(listSWNodes: SWNodesList?) : ArrayList<SwatTopologyLink>{
        val linksTopology = ArrayList<SwatTopologyLink>()
        listSWNodes?.let {
            listSWNodes.nodes.forEach {node ->
                node.leafToRoot?.forEach { destination ->
                    destination.id?.let{destination.id}?.let{
                        val topologyLink = SwatTopologyLink(node.id, destination.id ?: "")
                        if (!topologyLink.isPresent(linksTopology)) {
                            linksTopology.add(topologyLink)
                        }
                    }
                }
            }
            DMALog.d(TAG, "List of links in topology from MQTT")
            for (link in linksTopology){
                DMALog.d(TAG, "$link\n")
            }
        }
        return linksTopology
    }

    /**
     * Each edge gives one link between its first two device ids; duplicates by isPresent are
     * dropped so counts can be compared with the MQTT side.
     */
    private fun getLinksFromViewServiceTopology(topology: SwatTopology?): ArrayList<SwatTopologyLink> {
        val linksTopology = ArrayList<SwatTopologyLink>()
        topology?.let {
            it.edges.forEach { topologyLink ->
                val link = SwatTopologyLink(topologyLink.nodes[0].deviceId, topologyLink.nodes[1].deviceId)
                if (!link.isPresent(linksTopology)){
                    linksTopology.add(link)
                }
            }
            DMALog.d(TAG, "List of links in topology from ViewService")
            for (link in linksTopology){
                DMALog.d(TAG, "$link\n")
            }
        }
        return linksTopology
    }

    private fun getRootIdFromMqttTopology() : String?{
        // When several nodes are flagged root the last one in list order is returned, since the
        // loop does not stop early.
        var rootId: String? = null
        currentMqttTopology?.let {topology ->
            topology.nodes.forEach {node ->
                if (node.isRoot) {
                    rootId = node.id
                }
            }
        }
        return rootId
    }

    /**
     * Two topologies match when their deduplicated link lists are equally long and every
     * ViewService link is present in the MQTT list; e.g. 3 and 3 links with 2 in common give 2/3
     * and false, while 3 and 4 links fail at once on size.
     */
    private fun isTheSameTopology(restTopology: SwatTopology, mqttTopology: SWNodesList) : Boolean{
        // Get links from the topology provided by the ViewService
        val linksRestTopology = getLinksFromViewServiceTopology(restTopology)

        // Get links from the topology provided by the MQTT response
        val linksMqttTopology = getLinksFromMqttTopology(mqttTopology)

        if (linksRestTopology.size != linksMqttTopology.size){
            DMALog.d(TAG, "Different number of links -> Different Topology")
            return false
        }else{
            var commonLinks = 0
            val totalLinks = linksRestTopology.size
            linksRestTopology.forEach { link ->
                if(link.isPresent(linksMqttTopology)){
                    DMALog.d(TAG, "Links in common:\n$link")
                    commonLinks ++
                }
            }
            DMALog.d(TAG, "Total links in common: $commonLinks/$totalLinks")
            return commonLinks == totalLinks
        }
    }

    /**
     * Stores the current time together with the largest observation window of the given cures;
     * checkIfLatestCuresAreStillValid later reads this record to decide whether a new ViewService
     * request is skipped.
     */
    private fun saveGreatestObservationWindow(improvements: SwatHomeImprovement){
        val ts = TimeUtils.getCurrentTimestamp()
        val observationWindow = improvements.maxObservationWindow
        val voxSerial = AppConfigurator.getDefaulVoxSerial()
        val newImprovementFrequency = SwatImprovementFrequency(voxSerial ?: "", ts, observationWindow)
        DMALog.d(TAG, "Saving SwatImprovementFrequency in DB\n$newImprovementFrequency")
        DBManager.updateSwatImprovementFrequency(newImprovementFrequency)
    }

    /**
     * Persists first and then swaps the in-memory copy, so both describe the same cures
     * afterwards.
     */
    private fun updateLocalPassivePlusHomeImprovement(newSwatHomeImprovement: SwatHomeImprovement){
        DMALog.d(TAG, "Update local SwatHomeImprovement")
        DBManager.updateSwatHomeImprovement(newSwatHomeImprovement)
        passivePlusLocalSwatHomeImprovement = newSwatHomeImprovement
    }

    /* -------------- Public methods ------------- */

    /**
     * Common methods
     */

    fun checkIfLatestCuresAreStillValid(periodEnd: String?) : Boolean {
        // Returns true only when a saved frequency exists, the remaining seconds are not "-1", an
        // observation window is present, and the remaining seconds are below that window; e.g.
        // remaining 120 with window 300 gives true, 400 with 300 gives false.
        val voxSerial = AppConfigurator.getDefaulVoxSerial()
        val lastCure = DBManager.getSwatImprovementFrequency(voxSerial)
        DMALog.d(TAG, "Checking if last cure is still valid. SwatImprovementFrequency from DB:\n$lastCure")
        lastCure?.let {
            // Both callers in this object pass null for periodEnd, so the result then depends only
            // on the saved timestamp as TimeUtils interprets it.
            val remainingSeconds = TimeUtils.getRemainingSeconds(periodEnd, it.timestamp)
            DMALog.d(TAG, "PeriodEnd: $periodEnd, LastCureTS: ${it.timestamp} -> Remaining seconds: $remainingSeconds")
            if (remainingSeconds == "-1"){
                return false
            }
            it.observationWindow?.let {
                if (remainingSeconds.toLong() < it.toLong()){
                    DMALog.d(TAG, "Cures are still valid")
                    return true
                }else{
                    return false
                }
            } ?: run {
                return false
            }
        } ?: run{
            return false
        }
    }

    /**
     * Returns the first MQTT node, in list order, that equals the closest curable extender; each
     * isClosestExtenderToRootWithCure call reruns the search and stores currentAffectedExtender on
     * a match.
     */
    fun getClosestSWNodeToRoot() : SWNode.SWNodeInformation?{
        currentMqttTopology?.let { mqttTopology ->
            mqttTopology.nodes.forEach { node ->
                if(isClosestExtenderToRootWithCure(node.id)){
                    return SWNode.SWNodeInformation(node)
                }
            }
            return null
        } ?: run {
            return null
        }
    }

    /**
     * Null when no passive plus cures are held or they carry no router status.
     */
    fun getCurrentPassivePlusHomeImprovementStatus() : SwatHomeStatus? {
        passivePlusLocalSwatHomeImprovement?.let {
            return it.routerStatus?.let { routerStatus -> SwatHomeStatus.valueOf(routerStatus) }
        } ?: run {
            return null
        }
    }

    fun getNetworkHealthJourneys() : ArrayList<String>{
        // Both journey labels, always in the order good then improvement available.
        return arrayListOf<String>(NetworkHeathJourneys.NetworkGood.value, NetworkHeathJourneys.ImprovementAvailable.value)
    }
    fun getPassivePlusHomeCures(onNext : Consumer<Boolean>, onError : Consumer<Throwable>) : Disposable{
        DMALog.d(TAG, "Perform getPassivePlusHomeCures request")
        // The topology subject is a BehaviorSubject, so a stored topology is emitted at once;
        // take(1) ends the chain after one item, and if none arrives within 10 seconds the timeout
        // error reaches onError.
        val disposable = SwatTopicsManger.swatNetworkTopologyBehaviorSubject
                .timeout(10, TimeUnit.SECONDS, Schedulers.io())
                .take(1)
                .map { topology ->
                    val currentRootNodeId = SwatUIHandler.getCurrentRootNodeId(topology)
                    currentRootNodeId?.let { routerId ->
                        if(checkIfLatestCuresAreStillValid(null)){
                            DMALog.d(TAG, "Latest cures are still valid")
                            // The cached window is still open, so no request is made and no new
                            // passive plus status is published.
                            return@map false
                        }else{
                            // Start the request
                            DMALog.d(TAG, "Start getting home cures for network with routerId: $routerId")
                            val newImprovements = SwatViewServiceManager.getSwatHomeCuresFromViewService(AppConfigurator.getDefaulVoxSerial(), routerId)
                            // Status priority is the router status in the new cures, then the
                            // router status in the local cures, and CheckingForImprovements when
                            // neither has one.
                            var actualStatus = SwatHomeStatus.CheckingForImprovements
                            newImprovements?.let {
                                DMALog.d(TAG, "New SwatHomeImprovement available!")
                                newImprovements.getNodeStatus(routerId)?.let {status ->
                                    DMALog.d(TAG, "return the NEW SwatHomeImprovement status: $status")
                                    actualStatus = SwatHomeStatus.valueOf(status)
                                }
                            } ?: run {
                                DMALog.d(TAG, "Any new SwatHomeImprovement available, check local data...")
                                passivePlusLocalSwatHomeImprovement?.let {
                                    it.getNodeStatus(routerId)?.let {status ->
                                        DMALog.d(TAG, "return the LOCAL SwatHomeImprovement status: $status")
                                        actualStatus = SwatHomeStatus.valueOf(status)
                                    }
                                }
                            }
                            // Published before the local copy is replaced, so observers see the
                            // status before the DB update below.
                            passivePlusHomeImprovementBehaviorSubject.onNext(actualStatus)
                            // Check the local data to see if something has changed
                            newImprovements?.let {
                                val oldImprovements = passivePlusLocalSwatHomeImprovement
                                updateLocalPassivePlusHomeImprovement(newImprovements)
                                DMALog.d(TAG, "Check if the wifi status has been improved...")
                                oldImprovements?.let {
                                    // Same completion test as the active flow but on the router
                                    // node: true only when the new data is not
                                    // ImprovementsAvailable and the old data was
                                    // CheckingForImprovements.
                                    val improved = !newImprovements.compareNodeStatus(routerId, SwatHomeStatus.ImprovementsAvailable.name) && oldImprovements.compareNodeStatus(routerId, SwatHomeStatus.CheckingForImprovements.name)
                                    DMALog.d(TAG, "WiFi status improved? $improved")
                                    return@map improved
                                } ?: run{
                                    // On the first response there is nothing to compare, so false
                                    // is returned after storing the new cures.
                                    DMALog.d(TAG, "WiFi status not improved\nReason: Any old SwatHomeImprovement -> wait for the next batchId")
                                    return@map false
                                }
                            } ?: run {
                                DMALog.d(TAG, "WiFi status not improved\nReason: Any new SwatHomeImprovement -> return last status: $actualStatus")
                                return@map false
                            }
                        }

                    } ?: run {
                        DMALog.d(TAG, "WiFi status not improved\nReason: Can't find routerId in topology -> return default Checking For Improvement")
                        return@map false
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError)
        return disposable
    }

    fun getSwatTopology(onNext : Consumer<Boolean>, onError : Consumer<Throwable>) : Disposable{

        // zip emits only once each of the three sources has produced an item, pairing them in
        // order; the map then runs on the io scheduler and the Boolean reaches onNext on the main
        // thread.
        val disposable = Observable.zip(SwatUIHandler.getSwatExtendersListObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()),
                SwatUIHandler.getSwatNodesFromViewServiceObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()),
                SwatUIHandler.mergeSwatOnlineAndOfflineNodes())
                .map { mqttZippedResponse ->

                    // Do nodes info connections summaries
                    mqttZippedResponse.createNetMapConnectionsSummary()

                    // Save the mqtt response (Root id is present here)
                    currentMqttTopology = mqttZippedResponse

                    // Get Home Cures
                    getRootIdFromMqttTopology()?.let { routerId ->
                        DMALog.d(TAG, "Get topology for $routerId")
                        val topologyViewService = SwatViewServiceManager.getSwatTopologyFromViewService(AppConfigurator.getDefaulVoxSerial(), routerId)
                        // Save the topology, used to find the closest curable extender to root
                        currentRestTopology = topologyViewService
                        topologyViewService?.let {
                            // The Boolean passed to onNext is true only when getActiveHomeCures
                            // detects that the user finished the affected extender's improvement.
                            return@map getActiveHomeCures(routerId, mqttZippedResponse, topologyViewService)
                        } ?: run {
                            DMALog.d(TAG, "Can't get topology from ViewService")
                            return@map false
                        }
                    } ?: run {
                        DMALog.d(TAG, "Can't find routerId in topology")
                        return@map false
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError)
        return disposable
    }

    /**
     * Besides answering, a match stores the improvement as currentAffectedExtender; a miss leaves
     * the previous value in place.
     */
    fun isClosestExtenderToRootWithCure(id: String) : Boolean{
        val improvementOfClosestExtender = getImprovementOfClosestCurableExtenderToRoot()
        if(id == improvementOfClosestExtender?.apId){
            currentAffectedExtender = improvementOfClosestExtender
            return true
        }
        return false
    }

    fun routerNodeImprovementAvailable() : Boolean{
        return passivePlusLocalSwatHomeImprovement?.let {
            // Compares the stored router status string with the ImprovementsAvailable name; false
            // when no passive plus cures are held.
            return it.routerStatus == SwatHomeStatus.ImprovementsAvailable.name
        } ?: run{
            return false
        }
    }

    fun supportedSwatCures() : List<SwatHomeCureType>{
        // Passive plus is checked first, so if both modes report enabled its list is returned; an
        // empty list means neither mode is active.
        if (SuperWifiManager.isSwatPassivePlus()){
            return arrayListOf(SwatHomeCureType.move_station, SwatHomeCureType.move_ap)
        }else if (SuperWifiManager.isSwatActive()){
            return arrayListOf(SwatHomeCureType.move_aps_closer, SwatHomeCureType.move_aps_further, SwatHomeCureType.consider_moving_aps_closer, SwatHomeCureType.move_ap)
        }else{
            return arrayListOf()
        }
    }

    fun swatActiveFirstImprovementAvailable(improvement: SwatHomeImprovement?) : Boolean{
        improvement?.let {
            // True when any node in the cures carries ImprovementsAvailable, whatever its position
            // in the topology.
            return it.nodes.map{it.status}.any {
                it == SwatHomeStatus.ImprovementsAvailable.name
            }
        } ?: run {
            return false
        }
    }

    fun swatActiveImprovementAvailable(): Boolean {
        // Before the first status is published the subject has no value, and the answer is false.
        swatActiveHomeImprovementBehaviorSubject.value?.let {
            DMALog.d(TAG, "Swat Active Home Cure status: ${it.name}")
            return it.name == SwatHomeStatus.ImprovementsAvailable.name
        } ?: run {
            return false
        }
    }

    fun updateLocalActiveHomeImprovement(newSwatHomeImprovement: SwatHomeImprovement){
        DBManager.updateSwatHomeImprovement(newSwatHomeImprovement)
        activeLocalSwatHomeImprovement = newSwatHomeImprovement
    }

    /**
     * Order matters: the Checking status is published, written onto the affected node, persisted,
     * the seen counter advances, and the observation window is saved so the next fetch can be
     * skipped while it lasts.
     */
    fun userCompleteExtenderImprovementFlow(){
        // Reset the current improvements status
        activeLocalSwatHomeImprovement?.let {localSwatImprovement ->
            val newAffectedExtenderStatus = SwatHomeStatus.CheckingForImprovements
            swatActiveHomeImprovementBehaviorSubject.onNext(newAffectedExtenderStatus)
            // With no affected extender the apId passed is null, and what that updates is decided
            // by updateNodeStatus.
            localSwatImprovement.updateNodeStatus(currentAffectedExtender?.apId, newAffectedExtenderStatus.name)
            DBManager.updateSwatHomeImprovement(localSwatImprovement)
            userCompleteOrSkipActiveImprovement()
            saveGreatestObservationWindow(localSwatImprovement)
        } ?: run {
            DMALog.d(TAG, "Error to update DB after improvement flow: aborted")
        }
    }

    fun userCompleteOrSkipActiveImprovement(){
        // The seen counter moves 0 to 1, 1 to 2, and from any other value to 3, so it never goes
        // past 3.
        if (isFirstActiveImprovement()){
            AppConfigurator.getAppPrefsManager().putIntPref("swat_active_improvements_seen", 1)
        }else if (isSecondActiveImprovement()){
            AppConfigurator.getAppPrefsManager().putIntPref("swat_active_improvements_seen", 2)
        }else{
            AppConfigurator.getAppPrefsManager().putIntPref("swat_active_improvements_seen", 3)
        }
    }

    /**
     * Methods to swat passive plus improvement logic
     */

    fun userCompleteStationImprovement(){
        DMALog.d(TAG, "User completes router improvement flow!!")
        // Without local passive plus cures nothing is saved and no observation window is stored,
        // yet Checking is still published below.
        passivePlusLocalSwatHomeImprovement?.let {
            it.updateRouterNodeStatus(SwatHomeStatus.CheckingForImprovements.name)
            DBManager.updateSwatHomeImprovement(it)
            saveGreatestObservationWindow(it)
        }
        passivePlusHomeImprovementBehaviorSubject.onNext(SwatHomeStatus.CheckingForImprovements)
    }

    /**
     * This counter is only ever set to 1 or 2 here, so passive plus progress stops at the second
     * improvement.
     */
    fun userCompleteOrSkipFirstPassivePlusImprovement(){
        AppConfigurator.getAppPrefsManager().putIntPref("passive_plus_improvements_seen", 1)
    }

    fun userCompleteSecondPassivePlusImprovement(){
        AppConfigurator.getAppPrefsManager().putIntPref("passive_plus_improvements_seen", 2)
    }

    /**
     * Methods to handle the show dialog logic
     */

    private fun getActiveImprovementSeen() : Int{
        return AppConfigurator.getAppPrefsManager().getIntPref("swat_active_improvements_seen", 0)
    }

    private fun getPassivePlusImprovementSeen() : Int{
        return AppConfigurator.getAppPrefsManager().getIntPref("passive_plus_improvements_seen", 0)
    }

    fun isFirstActiveImprovement(): Boolean{
        return getActiveImprovementSeen() == 0
    }

    fun isFirstPassivePlusImprovement(): Boolean{
        return getPassivePlusImprovementSeen() == 0
    }

    fun isSecondActiveImprovement(): Boolean{
        return getActiveImprovementSeen() == 1
    }

    fun isSecondPassivePlusImprovement(): Boolean{
        return getPassivePlusImprovementSeen() == 1
    }

    fun isThirdActiveImprovement(): Boolean{
        return getActiveImprovementSeen() == 2
    }

    fun isFourthActiveImprovement(): Boolean{
        // Covers every value from 3 upward, which is where userCompleteOrSkipActiveImprovement
        // leaves the counter.
        return getActiveImprovementSeen() >= 3
    }

    fun canShowImprovementButtonInExtenderDetails() : Boolean{
        // The button shows on the third active improvement (counter 2), or from the fourth on only
        // while the improvement dialog has not been discarded.
        return isThirdActiveImprovement() || (isFourthActiveImprovement() && !getImprovementDialogSeenStatus())
    }

    fun setImprovementDialogSeenState(status: Boolean){
        /**
         * Set the state of improvement dialog
         */
        AppConfigurator.getAppPrefsManager().putBooleanPref("swatActiveImprovementDiscarded", status)
    }

    fun canStartSwatActiveImprovementRequest(): Boolean{
        /**
         * Swat active improvement requests can start only when:
         *      - swat active is enabled
         *      - the Super WiFi onboarding is completed
         *      - the swat active improvement flow is enabled
         */
        return (SuperWifiManager.isSwatActive() && SuperWifiManager.isSuperWifiOnboardCompleted() && AppConfigurator.hasSwatActiveImprovementFlow())
    }

    fun getImprovementDialogSeenStatus(): Boolean {
        /**
         * Get the state of improvement dialog:
         * has the user discarded it?
         */
        return AppConfigurator.getAppPrefsManager().getBooleanPref("swatActiveImprovementDiscarded", false)
    }

    fun getCurrentExtenderType() : SwatExtenderType{
        // With no affected extender a null id is passed and SwatUIHandler decides the type.
        return SwatUIHandler.getNodeType(currentAffectedExtender?.apId)
    }

    fun getCurrentSwatActiveHomeImprovementStatus() : SwatHomeStatus? {
        return swatActiveHomeImprovementBehaviorSubject.value
    }

    /**
     * Each constant carries the display label that getNetworkHealthJourneys returns.
     */
    enum class NetworkHeathJourneys(val value: String){
        NetworkGood("Network is good"),
        ImprovementAvailable("Improvement available")
    }
}
