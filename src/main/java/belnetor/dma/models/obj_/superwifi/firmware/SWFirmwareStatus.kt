/*
 * Holds the JSON-bound firmware status of a SuperWiFi network and of each of its nodes. A node's
 * raw state string is mapped onto SWFirmwareUpdateStatus, with Idle as the fallback.
 * SWFirmwareUpdateUIStatus pairs an overall status with the node list. It counts nodes whose state
 * is treated as finished and reports the update as ended from the overall status alone.
 */
package belnetor.dma.models.obj_.superwifi.firmware

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

class SWFirmwareStatus() : JEntityX() {
    @JBindField("updatedAt")
    var updatedAt: String? = null

    @JBindField("targetFirmware")
    var targetFirmware: String? = null

    @JBindField("minReqdVerForOnboarding")
    var minReqdVerForOnboarding: String? = null

    @JBindField("upgradeRecommended")
    var upgradeRecommended: Boolean = false

    @JBindField("summaryState")
    var summaryState: String? = null

    @JBindField("nodes")
    var nodes: ArrayList<SWNodeFirmwareStatus>? = null

    open class SWNodeFirmwareStatus() : JEntityX(){
        @JBindField("nodeId")
        var nodeId: String? = null

        @JBindField("firmware")
        var firmware: String? = null

        @JBindField("state")
        private var state: String? = null

        /**
         * valueOf needs an exact, case-sensitive enum name. A null state becomes an empty name,
         * and it and any unknown text such as "updating" throw, which is caught and returns Idle.
         */
        fun getNodeFirmwareStatus(): SWFirmwareUpdateStatus{
            try {
                return SWFirmwareUpdateStatus.valueOf(state?:"") ?:  SWFirmwareUpdateStatus.Idle
            }catch (e: IllegalArgumentException){
                return SWFirmwareUpdateStatus.Idle
            }
        }

        /**
         * Idle counts as finished, so nodes with missing or unknown states are counted too. Only
         * Downloading through Rebooting count as still in progress.
         */
        fun isFirmwareUpdateComplited(): Boolean{
            val nodeStatus = getNodeFirmwareStatus()
            return (nodeStatus == SWFirmwareUpdateStatus.Idle ||
                    nodeStatus == SWFirmwareUpdateStatus.Failed ||
                    nodeStatus == SWFirmwareUpdateStatus.Updated ||
                    nodeStatus == SWFirmwareUpdateStatus.Skipped ||
                    nodeStatus == SWFirmwareUpdateStatus.Completed)
        }
    }

    enum class SWFirmwareUpdateMainStatus(){
        Error, InProgress, Completed
    }

    enum class SWFirmwareUpdateStatus(){
        Downloading,
        Downloaded    ,
        Updating      ,
        AwaitingReboot,
        Rebooting     ,
        Updated       ,
        Completed     ,
        Idle          ,
        Failed        ,
        Skipped
    }

    open class SWFirmwareUpdateUIStatus(val status: SWFirmwareUpdateMainStatus = SWFirmwareUpdateMainStatus.InProgress,
                                   val nodes: ArrayList<SWNodeFirmwareStatus>?=null) {

        /**
         * Example: nodes in Updated, Rebooting and Failed give 2. Null nodes give 0.
         */
        fun getUpdatedNodesNumber() : Int{
            var updatedNum = 0
            nodes?.forEach {
                if (it.isFirmwareUpdateComplited()){
                    updatedNum++
                }
            }
            return updatedNum
        }

        /**
         * Only InProgress means not ended, whatever the node states are.
         */
        fun isFirmwareUpdateEnded(): Boolean =
            (status == SWFirmwareUpdateMainStatus.Error ||
             status == SWFirmwareUpdateMainStatus.Completed)
    }
}
