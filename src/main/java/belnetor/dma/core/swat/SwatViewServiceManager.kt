/*
 * Fetches home cures, nodes, stations, offline devices and topology from the SWAT view service
 * through SwatBackendWrp and turns each JSON reply into lists or UI model objects. Every fetch
 * method follows the same path: call the backend, parse a successful String body in a local
 * function, and on UNAUTHORIZED refresh the view service credentials and call itself again with
 * loop increased by one. Home cures take a longer path: the reply becomes a
 * SwatLatestHomeCureSummary, then a SwatHomeImprovement that is merged with the previous one
 * stored under the serial number in DBManager. The object holds no fields, so calls share no state
 * apart from the database and the backend session.
 */
package belnetor.dma.core.swat

import io.realm.RealmList

import org.json.JSONException
import org.json.JSONObject

import belnetor.dma.common.log.DMALog
import belnetor.dma.core.conf.DBManager
import belnetor.dma.core.superwifi.SuperWifiManager
import belnetor.dma.cpe.swat.SwatBackendWrp
import belnetor.dma.models.obj_.native_responses.HttpResponseCode
import belnetor.dma.models.obj_.superwifi.devices.SWDevice
import belnetor.dma.models.obj_.swat.homeCure.enums.SwatHomeCureType
import belnetor.dma.models.obj_.swat.homeCure.enums.SwatHomeStatus
import belnetor.dma.models.obj_.swat.homeCure.jsonObjs.SwatLatestHomeCure
import belnetor.dma.models.obj_.swat.homeCure.jsonObjs.SwatLatestHomeCureSummary
import belnetor.dma.models.obj_.swat.homeCure.uiObjs.SwatHomeImprovement
import belnetor.dma.models.obj_.swat.homeCure.uiObjs.SwatNodeCure
import belnetor.dma.models.obj_.swat.homeCure.uiObjs.SwatNodeImprovement
import belnetor.dma.models.obj_.swat.topology.jsonObjs.SwatTopology

/*
This class parse apis from swat view service APIs to swat uidata (i.e. objects useful for UI)
*/
object SwatViewServiceManager {

    /**
     * Returns null when there is no summary, or when SwatImprovementManager reports that the
     * current cure period end still marks the latest cures as valid, so callers see null as
     * "nothing new". Otherwise it builds a fresh improvement from the batch id and period end,
     * which becomes an empty string when missing. It fills the improvement through
     * updateSwatNodeImprovementFromSwatLatestHomeCure, using the stored previous improvement only
     * to carry over nodes.
     */
    private fun convertLatestHomeCureInSwatHomeImprovement(voxSerialNumber:String, voxId:String, jsonSwatLatestHomeCure: SwatLatestHomeCureSummary?):SwatHomeImprovement?{
        if(jsonSwatLatestHomeCure == null)
            return null
        else{
            //Checking if new cures are available
            val currentCurePeriodEnd = jsonSwatLatestHomeCure.embedded?.period?.end
            if(SwatImprovementManager.checkIfLatestCuresAreStillValid(currentCurePeriodEnd))
                return null
            // Read before the new object is built so that nodes that had cures before, but have
            // none now, can still be listed as AllGood.
            val previousSwatHomeImprovements = DBManager.getSwatHomeImprovement(voxSerialNumber)
            DMALog.d("SwatViewServiceManager", "New home cures!!")
            val newSwatHomeImprovements = SwatHomeImprovement(voxSerialNumber, jsonSwatLatestHomeCure.batchId, jsonSwatLatestHomeCure.embedded?.period?.end ?: "", RealmList())
            updateSwatNodeImprovementFromSwatLatestHomeCure(voxId, previousSwatHomeImprovements, newSwatHomeImprovements, jsonSwatLatestHomeCure)
            return newSwatHomeImprovements
        }
    }

     /**
      * Returns the observation window in seconds: a week-long cure gives 7*24*3600 = 604800 and
      * every other type gives 24*3600 = 86400. Which types count as a week depends on the
      * passive-plus mode. With passive plus they are move_ap and move_station, so move_aps_closer
      * gets 86400. Without it they are move_ap and move_aps_closer, so move_station gets 86400.
      */
     private fun getSwatCureObservationWindow(cures: SwatHomeCureType):Long{
        return if(SuperWifiManager.isSwatPassivePlus()){
            when(cures){
                SwatHomeCureType.move_ap -> 7L * 24 * 3600
                SwatHomeCureType.move_station -> 7L * 24 * 3600
                else -> 24L * 3600
            }
        }else{
            when(cures){
                SwatHomeCureType.move_ap -> 7L * 24 * 3600
                SwatHomeCureType.move_aps_closer -> 7L * 24 * 3600
                else -> 24L * 3600
            }
        }
    }


    /**
     * Fills newSwatHomeImprovement in three ordered steps. First, each supported cure is added to
     * every AP it impacts. Next, a default cure is created for voxId if needed. Last, AllGood
     * entries are added for old nodes that are still missing. The carry-over must run after the
     * first two steps so that containsImprovementForNode sees every node they added and no AP is
     * listed twice. Cures whose type is not in supportedSwatCures are dropped silently.
     */
    private fun updateSwatNodeImprovementFromSwatLatestHomeCure(voxId: String, oldSwatHomeImprovement: SwatHomeImprovement?, newSwatHomeImprovement: SwatHomeImprovement, jsonSwatLatestHomeCure: SwatLatestHomeCureSummary) {
        //Processing by cure type (e.g. Swap ap, Move aps...)

        fun processSwatCure(newSwatHomeImprovement:SwatHomeImprovement, cure: SwatLatestHomeCure) {
            DMALog.d("SwatViewServiceManager", "${cure.type.name} found...")
            //Processing cure by node
            for(impact in cure.impacts){
                DMALog.d("SwatViewServiceManager", "${cure.type.name} applied to ${impact.ap}")
                // Every impacted node gets ImprovementsAvailable, whatever the cure type.
                val swatNodeStatus = SwatHomeStatus.ImprovementsAvailable
                DMALog.d("SwatViewServiceManager", "${cure.type.name} applied to ${impact.ap} with status: ${swatNodeStatus.name}")
                // The cure is keyed by impact.ap, so one AP hit by several cures collects them all
                // under its node. Each SwatNodeCure stores the id, type name, observation window
                // and area name.
                newSwatHomeImprovement.addCure(impact.ap, SwatNodeCure(cure.id, cure.type.name, getSwatCureObservationWindow(cure.type), cure.area.name), swatNodeStatus.name)
            }
        }
        for(cure in jsonSwatLatestHomeCure.cures){
            if(cure.type in SwatImprovementManager.supportedSwatCures()){
                processSwatCure(newSwatHomeImprovement, cure)
            }
        }
        //Creating default cure if needed
        newSwatHomeImprovement.createDefaultCureIfNeeded(voxId)

        //looking for old cures that are not present in the new version
        if(oldSwatHomeImprovement != null){
            // A null nodes list on the old improvement means nothing is carried over.
            val oldSwatNodeImprovements = oldSwatHomeImprovement.nodes
            oldSwatNodeImprovements?.let {
                //Nodes of the old cures without any new cure get a default AllGood improvement
                for(oldSwatNodeImprovement in it){
                    // A node already present from new or default cures is skipped. Any other old
                    // node is kept with AllGood status and an empty cure list.
                    if(!newSwatHomeImprovement.containsImprovementForNode(oldSwatNodeImprovement.apId)){
                        //We don't have any new cures for the current AP
                        newSwatHomeImprovement.nodes?.add(SwatNodeImprovement(oldSwatNodeImprovement.apId, SwatHomeStatus.AllGood.name, RealmList()))
                    }
                }
            }
        }
    }


    //Gets the offline devices of a node from the view service
    internal fun getOfflineDevicesByNodeFromViewService(nodeId: String, loop: Int = 0):ArrayList<SWDevice>{
        // Stays empty when the backend returns null, the call fails, or the JSON cannot be parsed.
        val offlineDevices = ArrayList<SWDevice>()
        val rsp = SwatBackendWrp.JNI_Swat_get_view_service_offline_devices(nodeId)

        // Reads the "hosts" array. Each JSONObject entry with a non-empty macAddress becomes an
        // SWDevice that uses the MAC as both identifiers. Its name is userFriendlyName unless that
        // is blank, then hostName. For example,
        // {"macAddress":"m","hostName":"h","userFriendlyName":" "} gives the name "h". Entries
        // that are not objects are skipped.
        fun processOfflineDevicesResponse(responseStr:String){
            DMALog.d("SwatViewServiceManager", "Offline devices retrieved from ViewService for node $nodeId:\n$responseStr")
            try {
                val deviceListRsp = JSONObject(responseStr)
                val deviceList = deviceListRsp.getJSONArray("hosts")
                if(deviceList.length() > 0){
                    deviceList.let {
                        for(i in 0 until it.length()){
                            val obj = it.get(i)
                            when(obj){
                                is JSONObject ->{
                                    val deviceMac = obj.optString("macAddress")
                                    val deviceName = obj.optString("hostName")
                                    val userFriendlyName = obj.optString("userFriendlyName")
                                    val beautifiedDeviceName = if(userFriendlyName.isNullOrBlank()) deviceName else userFriendlyName
                                    if(deviceMac.isNotEmpty()){
                                        offlineDevices.add(SWDevice(deviceMac, deviceMac, name = beautifiedDeviceName, nickname = beautifiedDeviceName, parentNodeId = nodeId))
                                    }
                                }
                            }

                        }
                    }
                }
            } catch (e: JSONException) {
                // A missing "hosts" key or invalid JSON ends parsing here, and devices added
                // before the exception are kept.
                DMALog.d("SwatViewServiceManager", "failed to parse offline devices from ViewService")
            }
        }

        // The retry only happens when refreshCredentials returns 0. Calls with loop 0 and 1 may
        // retry, but loop 2 may not, so there are at most three backend calls. Any other failure
        // falls through and returns the empty list.
        rsp?.let {
            if (it.isSuccessfulResponse() && it.response is String) {
                processOfflineDevicesResponse(it.response as String)
            }else if(it.http_code == HttpResponseCode.UNAUTHORIZED){
                //refreshing credentials
                if(loop < 2){
                    if(SwatUIHandler.refreshCredentials(mqtt = false, viewService = true) == 0){
                        // Returns the recursive result directly, so this call's own device log is
                        // skipped.
                        return getOfflineDevicesByNodeFromViewService(nodeId, loop + 1)
                    }
                }
            }
        }
        DMALog.d("SwatViewServiceManager", "Id of devices retrieved from ViewService:\n")
        for(deviceId in offlineDevices){
            DMALog.d("SwatViewServiceManager", "Id: $deviceId\n")
        }
        return offlineDevices
    }

    /*
    Function that retrieve home cures in a homOBJ from Swat Backend
    */
    internal fun getSwatHomeCuresFromViewService(voxSerialNumber:String?, voxId: String, loop:Int = 0): SwatHomeImprovement? {
        var swatHomeImprovements: SwatHomeImprovement? = null
        val rsp = SwatBackendWrp.JNI_Swat_get_view_service_home_cures(voxId)

        fun processSwatLatestHomeCureSummaryJsonResponse(responseStr:String){
            DMALog.d("SwatViewServiceManager", "SwatLatestHomeCure from ViewService:\n$responseStr")
            // This catches every Exception, not only JSONException, so any failure inside
            // importFromJson or the conversion also ends as null.
            try {
                val latestHomeCure = JSONObject(responseStr)
                val jsonSwatLatestHomeCure = SwatLatestHomeCureSummary()
                jsonSwatLatestHomeCure.importFromJson(latestHomeCure)

                //Processing swat home improvemets object (with possibly old retrieved version and latest swat cures)
                swatHomeImprovements = voxSerialNumber?.let { convertLatestHomeCureInSwatHomeImprovement(it, voxId, jsonSwatLatestHomeCure) }
            }catch (e:Exception){
                DMALog.d("SwatViewServiceManager", "json parsing failed: ${e.message}")
                swatHomeImprovements = null
            }
        }

        rsp?.let {
            if (it.isSuccessfulResponse() && it.response is String) {
                processSwatLatestHomeCureSummaryJsonResponse(it.response as String)
            }else if(it.http_code == HttpResponseCode.UNAUTHORIZED){
                //refreshing credentials
                if(loop < 2){
                    if(SwatUIHandler.refreshCredentials(mqtt = false, viewService = true) == 0){
                        return getSwatHomeCuresFromViewService(voxSerialNumber, voxId, loop + 1)
                    }
                }
            }
        }

        DMALog.d("SwatViewServiceManager", "SwatLatestHomeCure obj from view service:\n${swatHomeImprovements}\n")
        return swatHomeImprovements
    }

 internal fun getSwatNodesFromViewService(loop:Int = 0):List<String>{
        val swatNodesId = mutableListOf<String>()
        val rsp = SwatBackendWrp.JNI_Swat_get_view_service_nodes()


        // Reads the "deviceIds" array and keeps only String entries. Numbers or objects in the
        // array are skipped without logging.
        fun processSwatNodesJsonResponse(responseStr:String){
            DMALog.d("SwatViewServiceManager", "Device retrieved from ViewService:\n$responseStr")
            try {
                val deviceListRsp = JSONObject(responseStr)
                val deviceList = deviceListRsp.getJSONArray("deviceIds")
                if(deviceList.length() > 0){
                    deviceList.let {
                        for(i in 0 until it.length()){
                            val obj = it.get(i)
                            when(obj){
                                is String ->{
                                    swatNodesId.add(obj)
                                }
                            }

                        }
                    }
                }
            } catch (e: JSONException) {
                // A missing "deviceIds" key or invalid JSON leaves the list with whatever was
                // added before the exception.
                DMALog.d("SwatViewServiceManager", "failed to parse devices from ViewService")
            }
        }
        rsp?.let {
            if (it.isSuccessfulResponse() && it.response is String) {
                processSwatNodesJsonResponse(it.response as String)
            }else if(it.http_code == HttpResponseCode.UNAUTHORIZED){
                //refreshing credentials
                if(loop < 2){
                    // Same refresh-and-retry rule as the other fetches: refresh must return 0 and
                    // loop must be below 2.
                    if(SwatUIHandler.refreshCredentials(mqtt = false, viewService = true) == 0){
                        return getSwatNodesFromViewService(loop + 1)
                    }
                }
            }
        }
        DMALog.d("SwatViewServiceManager", "Id of devices retrieved from ViewService:\n")
        for(deviceId in swatNodesId){
            DMALog.d("SwatViewServiceManager", "Id: $deviceId\n")
        }
        return swatNodesId
    }

    /**
     * Returns the MAC address of every station reported for nodeId. When all retries fail, the
     * list is empty.
     */
    internal fun getSwatStationsFromViewService(nodeId:String, loop: Int = 0):List<String> {
        //Getting swat connected stations form swatAPI
        val swatStationsId = mutableListOf<String>()
        var rsp = SwatBackendWrp.JNI_Swat_get_view_service_stations(nodeId)

        fun processSwatStationsJsonResponse(responseStr: String) {
            DMALog.d("SwatViewServiceManager", "Stations retrieved from ViewService:\n$responseStr")
            try {
                // This local rsp shadows the outer response only inside the parser.
                val rsp = JSONObject(responseStr)
                val deviceList = rsp.getJSONArray("stations")
                if (deviceList.length() > 0) {
                    deviceList.let {
                        for (i in 0 until it.length()) {
                            // getJSONObject throws for an entry that is not an object, and the
                            // index lookup throws when macAddress is missing. Either one stops the
                            // whole loop, but earlier stations are kept. A macAddress value that
                            // is not a String is skipped.
                            when (val obj = it.getJSONObject(i)["macAddress"]) {
                                is String -> {
                                    swatStationsId.add(obj)
                                }
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
                DMALog.d("SwatViewServiceManager", "failed to parse devices from ViewService")
            }
        }

        rsp?.let {
            if (it.isSuccessfulResponse() && it.response is String) {
                processSwatStationsJsonResponse(it.response as String)
            }else if(it.http_code == HttpResponseCode.UNAUTHORIZED){
                //refreshing credentials
                if(loop < 2){
                    if(SwatUIHandler.refreshCredentials(mqtt = false, viewService = true) == 0){
                        return getSwatStationsFromViewService(nodeId, loop + 1)
                    }
                }
            }
        }
        DMALog.d("SwatViewServiceManager", "Id of stations retrieved from ViewService:\n")
        for(stationId in swatStationsId){
            DMALog.d("SwatViewServiceManager", "Id: $stationId\n")
        }
        return swatStationsId
    }

    /**
     * voxSerialNumber is only passed on to the retry call, and the topology request uses voxId
     * alone.
     */
    internal fun getSwatTopologyFromViewService(voxSerialNumber:String?, voxId: String, loop: Int = 0):SwatTopology?{
        var swatTopology: SwatTopology? = null
        val rsp = SwatBackendWrp.JNI_Swat_get_view_service_topology(voxId)

        fun processSwatTopologyJsonResponse(responseStr:String){
            DMALog.d("SwatViewServiceManager", "SwatTopology from ViewService:\n$responseStr")
            try {
                val topology = JSONObject(responseStr)
                val jsonTopology = SwatTopology()
                jsonTopology.importFromJson(topology)
                swatTopology = jsonTopology
            }catch (e:JSONException){
                DMALog.d("SwatViewServiceManager", "failed to parse SwatTopology from ViewService")
            }
        }
        // A topology that parses is returned straight from inside the block. So any path that
        // falls through ends with swatTopology still null, whether parsing failed, the call
        // failed, or the retry was refused.
        rsp?.also {
            if (it.isSuccessfulResponse() && it.response is String) {
                processSwatTopologyJsonResponse(it.response as String)
                //A parsed topology is returned right away
                swatTopology?.let { topology -> return topology }
            }else if(it.http_code == HttpResponseCode.UNAUTHORIZED){
                //refreshing credentials
                if(loop < 2){
                    if(SwatUIHandler.refreshCredentials(mqtt = false, viewService = true) == 0){
                        return getSwatTopologyFromViewService(voxSerialNumber, voxId, loop + 1)
                    }
                }
            }
        }
        DMALog.d("SwatViewServiceManager", "null")
        // Reaching this line means no topology was parsed, so the result is null.
        return swatTopology
    }

    /**
     * Runs a full node fetch, including any credential retries, only to count the ids. A failed
     * fetch gives 0.
     */
    internal fun getSwatNodesNumbersFromViewService():Int{
        return getSwatNodesFromViewService().size
    }
}
