package belnetor.dma.core.swat

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import java.util.UUID
import java.util.concurrent.TimeUnit
import belnetor.dma.common.kext.KFunExtensions.addThreadInfo
import belnetor.dma.common.log.DMALog
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.comm.CpeCommunicationManager
import belnetor.dma.core.comm.CpeDeviceManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.conf.DBManager
import belnetor.dma.cpe.swat.SwatBackendWrp
import belnetor.dma.cpe.swat.SwatTopicsManger
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.cpe.CPE_Device
import belnetor.dma.models.obj_.cpe.CPE_SuperWifiStatus
import belnetor.dma.models.obj_.superwifi.devices.SWDeviceList
import belnetor.dma.models.obj_.superwifi.nodes.SWLeafToRoot
import belnetor.dma.models.obj_.superwifi.nodes.SWNode
import belnetor.dma.models.obj_.superwifi.nodes.SWNodesList
import belnetor.dma.models.obj_.superwifi.utils.SWHealth
import belnetor.dma.models.obj_.swat.SWATTemplate
import belnetor.dma.models.obj_.swat.SwatExtenderLocalInfo
import belnetor.dma.models.obj_.swat.SwatHost
import belnetor.dma.models.obj_.swat.SwatNetworkStats
import belnetor.dma.models.obj_.swat.SwatNetworkTopology
import belnetor.dma.models.obj_.swat.policy.SwatStationPolicy
import belnetor.dma.models.obj_.util.SuperWifiProvider

object SwatUIHandler : SwatBackendWrp.OnPressWpsButtonListener {
    private const val TAG = "SwatUIHandler"
    private var superDeviceList: ArrayList<CPE_Device> = arrayListOf()
    private val checkControlModeNumberAttempts: Int
    private val checkControlModeInterval: Long

    //region Extenders
    private fun createSwatExtenderListFromHostsStatsAndTopology(
        hostsList: ArrayList<SwatHost>,
        networkStats: ArrayList<SwatNetworkStats>,
        networkTopology: SwatNetworkTopology
    ): SWNodesList {
        DMALog.d(TAG, "createSwatExtendersList: init Swat topic merging ...".addThreadInfo())
        var rootNode: SWNode? = null
        val swExtenders = SWNodesList()
        // Root rule: the last AP with isRoot becomes rootNode. Only the root is named after the
        // vox and saved locally.
        networkTopology.aps.forEach { ap ->
            val interfacesList = networkTopology.interfaces.filter { el -> el.id.startsWith(ap.id) }
            val swExtender: SWNode =
                parseNodeFromNetworkTopology(ap, interfacesList, hostsList)
            DMALog.d(TAG, "Node: $swExtender")
            if (ap.isRoot) {
                swExtender.nickname = AppConfigurator.getVoxName()
                if (!AppConfigurator.isPhoenixLiteEnabled()) {
                    // Inserted only once, so an existing local record for the root is not
                    // overwritten.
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
        // With no root AP, the queue stays empty and no node gets a leafToRoot path.
        if (rootNode != null) {
            queue.add(rootNode!!)
        }
        while (!queue.isNullOrEmpty()) {
            // Breadth-first walk from the root over backbone neighbors, so each node is reached
            // first through its shortest hop chain.
            val dequeueNode = queue.removeAt(0)
            val ap = networkTopology.getAp(dequeueNode.id)
            ap?.backbone?.neighbors?.forEach { n ->
                val currentNode = swExtenders.getNodeByMacAddress(n.remoteMacAddress)
                if (currentNode != null) {
                    val leafToRootExist =
                        dequeueNode.leafToRoot.filter { el -> el.id == currentNode.id }
                    // A node is skipped if it is already on the parent's path or already has a
                    // path. Each node gets a path once, and links back toward the root never
                    // re-enter the queue.
                    if (leafToRootExist.isNullOrEmpty() && currentNode.leafToRoot.isNullOrEmpty()) {
                        if (!queue.contains(currentNode)) {
                            queue.add(currentNode)
                            // Path order: the parent's path is copied first, and the parent is
                            // then inserted at index 0. For root→A→B, B holds [A, root].
                            currentNode.leafToRoot.addAll(dequeueNode.leafToRoot)
                            val interfaceRandId =
                                networkTopology.interfaces.find { el -> el.id == n.interfaceId }?.radioId
                            val radio =
                                networkTopology.radios.find { el -> el.id == interfaceRandId }
                            val avgRssi =
                                networkStats.firstOrNull { el -> el.mac.equals(n.remoteMacAddress, true) }?.avg_rssi
                            currentNode.health = SWHealth(avgRssi)
                            val l2r = SWLeafToRoot(
                                dequeueNode.id,
                                dequeueNode.nodeName,
                                dequeueNode.isRoot,
                                null,
                                radio?.interfaceFrequency,
                                radio?.channel ?: 0,
                                null
                            )
                            DMALog.d(TAG, l2r.toString())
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
        // Devices that fail the validity check are left off every extender.
        deviceList.devices.forEach { d ->
            if ( CpeDeviceManager.getInstance().isDeviceValid(d, networkTopology)) {
                swExtenders.addSwatDeviceToExtender(d)
            }
        }

        return swExtenders
    }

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
        return getCheckControlModeFlowable()
            .concatMap { isControlModeActive ->
                if (isControlModeActive) {
                    return@concatMap getDevicesListFlowable()
                } else {
                    return@concatMap Flowable.just(false)
                }
            }
    }

    private fun getCheckControlModeFlowable(): Flowable<Boolean> {
        // Created once outside create, so every retry adds to the same container, and cancellation
        // disposes all of them.
        val compositeDisposableTmp = CompositeDisposable()
        return Flowable.create<Boolean>({ emitter ->
            val cpeRequestManager = CpeCommunicationManager.getCpeRequestManager()
            compositeDisposableTmp.add(
                cpeRequestManager.getSuperWifiStatus(SuperWifiProvider.AIRTIES, { status ->
                    DMALog.d(TAG, "Swat Status: ${status.currentStatus}")
                    // Any status other than Active counts as a failure and triggers the retry
                    // logic below.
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
                        // Retry rule: errors are zipped with 0..N-1 and mapped to counts 1..N.
                        // Counts below N wait checkControlModeInterval seconds and resubscribe, so
                        // the status is asked at most N times. With N = 3 and an interval of 5,
                        // two delayed retries run and the third failure ends the stream.
                        return@flatMap Observable.timer((checkControlModeInterval), TimeUnit.SECONDS).toFlowable(BackpressureStrategy.LATEST)
                    } else {
                        // The zip completes after N errors, so this error is what stops retrying.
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
                // Records the failure KPI, then rethrows so the stream does not return a value in
                // place of the error.
                throw e
            }
            .doOnCancel {
                compositeDisposableTmp.dispose()
            }
    }

    private fun deleteTemplateAndPublish(
        template: SWATTemplate,
        policies: SwatStationPolicy
    ): Int ? {
        //publish new policy
        policies.deleteTemplate(template)
        // A new request id each call, so every publish is a separate request.
        val requestId = UUID.randomUUID().toString()
        // Returns the token passed to deleteTemplateAfterConfirmation to await delivery.
        return SwatTopicsManger.publishOnStationPolicyTopic(requestId, policies)
    }

    private fun deleteTemplateAfterConfirmation(
        template: SWATTemplate,
        tokenId: Int
    ): ObservableSource<out Boolean>? {
        // Waits for the broker delivery of this token only. Without one within 5 seconds the
        // stream errors, and only the first match is used.
        return SwatTopicsManger.getSwatMqttMessageDeliveredBS()
            .filter { id -> id == tokenId }
            .timeout(5, TimeUnit.SECONDS)
            .take(1)
            .map {
                template.devices.forEach { strMac ->
                    val device = superDeviceList.find {
                        it.equalsByMacAddress(strMac)
                    }
                    val updatedPolicies =
                        SwatTopicsManger.getSwatStationPolicyBehaviourSubject().value
                    // Flags are refreshed from the latest policy value and default to false when
                    // none is cached. MACs not in superDeviceList are ignored.
                    device?.isPauseScheduled =
                        updatedPolicies?.isDeviceScheduled(device.macAddress) ?: false
                    device?.isPaused = updatedPolicies?.isDevicePaused(device.macAddress) ?: false
                    device?.pauseScheduleName = ""
                    device?.summaryPauseScheduleInfo = ""
                }
                true
            }
    }
}
