package belnetor.dma.core.swat

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import belnetor.dma.common.log.DMALog
import belnetor.dma.core.comm.CpeWifiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.conf.DBManager
import belnetor.dma.cpe.swat.SwatBackendWrp
import belnetor.dma.cpe.swat.SwatTopicsManger
import belnetor.dma.models.obj_.cpe.CPE_Device
import belnetor.dma.models.obj_.cpe.CPE_DeviceList
import belnetor.dma.models.obj_.cpe.CPE_SuperWifiStatus
import belnetor.dma.models.obj_.superwifi.nodes.SWNode
import belnetor.dma.models.obj_.superwifi.nodes.SWNodesList
import belnetor.dma.models.obj_.swat.SWATTemplate
import belnetor.dma.models.obj_.swat.SwatAp
import belnetor.dma.models.obj_.swat.SwatExtenderType
import belnetor.dma.models.obj_.util.WifiType

object SwatUIHandler : SwatBackendWrp.OnPressWpsButtonListener {

    /**
     * Stays null until initSwatStatusFromDB runs.
     */
    var swatStatus : CPE_SuperWifiStatus.Status? = null

    fun getNumberOfExtendersAndWiFiDetailsObservable(
        onNext : Consumer<Int> ,
        onError : Consumer<Throwable>
    ) : Disposable {
        // Passed into the WiFi flowable and cleared on cancel, so disposing the returned
        // Disposable also tears down the subscriptions made there.
        val compositeDisposable = CompositeDisposable()
        // LATEST keeps only the newest node count while zip waits on the slower WiFi and tile
        // sources.
        val numberOfNodes_flowable = getSwatNodesNumbersFromViewServiceObservable()
            .toFlowable(BackpressureStrategy.LATEST)

        // the WiFi details are only needed to complete the authentication, their value is not used
        val wifiDetails_flowable = CpeWifiManager.getWiFiInfoFlowable(WifiType.main , compositeDisposable , true)
            .take(1)
            .onErrorReturn{
                // A WiFi failure becomes a placeholder value here, so it never fails the zip; only
                // node-count or tile errors reach onError.
                fakeWifiDetailsOnError(it)
            }

        val checkSWTile_flowable = getCheckSWTilePresenceObservable()

        // Zip emits only once all three sources have produced a value; since the WiFi details are
        // limited by take(1), this emits at most one extender count and then completes.
        return Flowable.zip(
            numberOfNodes_flowable ,
            wifiDetails_flowable ,
            checkSWTile_flowable
        ) { numberOfAllNodes , wifiDetails , status ->
            numberOfExtendersFromAllNodes(numberOfAllNodes , wifiDetails , status)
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
                templatesFromPolicies(policies)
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
            findSuperDeviceDetails(macAddress)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext , onError)
    }

    /**
     * Each enabled feature flag adds one extender type; the list is empty when none is enabled.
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

    fun getSwatDevicesListObservable(voxDevices : CPE_DeviceList) : Observable<CPE_DeviceList> {
        // Any error from either source is swapped for the result of voxDevicesOnError, so
        // subscribers get a device list, not an error.
        return Observable.zip(
            getSwatExtendersListObservable() ,
            getStationsFromViewService() ,
            { nodesList , stations ->
                mergeSwatDevicesList(voxDevices , nodesList , stations)
            })
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .onErrorReturn { voxDevicesOnError(voxDevices , it) }
    }

    fun getSwatExtenderDetailsObservable(nodeId : String , voxList : CPE_DeviceList?) : Observable<SWNode.SWNodeDetailsForUi> {
        // Unlike the device list, errors here are not caught and reach the subscriber.
        return Observable.zip(
            getSwatExtendersListObservable() ,
            getStationsFromViewService() ,
            { nodesList, stations ->
                createExtenderDetailsForUi(nodeId, voxList, nodesList, stations)
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }

    fun getSwatExtendersListObservable() : Observable<SWNodesList> {
        return Observable.fromCallable { refreshMqttBrokerConnectionOrThrow() }
            .concatMap { fetchSsidSettingsIfNeeded(5, it)
            }
            .concatMap {
                zipSwatExtendersList(it)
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

    fun getSwatNetworkMapConnectionSummary(onNext : Consumer<ArrayList<SWNode.SWNetMapNodeForUi>> , onError : Consumer<Throwable>) : Disposable {
        val extenders_observable = getSwatExtendersListObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
        val nodes_observable = getSwatNodesFromViewServiceObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
        // Zip pairs the first extender list with the first view-service node set; neither is used
        // alone.
        return Observable.zip(
            extenders_observable ,
            nodes_observable ,
            mergeSwatOnlineAndOfflineNodes()
        )
            .map {
                createNetMapConnectionsSummary(it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext , onError)

    }

    fun getSwatNodeName(ap : SwatAp) : String? {
        val ret_name = getSwatNodeNameFromDatabase(ap.id)
        // A name stored in the database wins over the access point's serial or id.
        return ret_name ?: ap.apSerialNumberOrId
    }

    fun getSwatNodeNameFromNodeId(nodeId : String) : String? {
        val ret_name = getSwatNodeNameFromDatabase(nodeId)
        // The name lookup falls back in order: database name, then the serial from the current
        // topology, then a serial derived from the id.
        return ret_name ?: (SwatTopicsManger.swatNetworkTopologyBehaviorSubject.value?.getNodeSerialNumber(nodeId)) ?: SwatAp.getApSerialFromIdOrId(nodeId)
    }

    fun initSwatStatusFromDB() {
        val current_superWifiStatus = DBManager.getSuperWifiStatus(AppConfigurator.getDefaulVoxSerial())
        // With no stored record for the default serial, the status is taken as Off.
        swatStatus = current_superWifiStatus?.status ?: CPE_SuperWifiStatus.Status.Off
        DMALog.d(TAG , "Current status, taken from db is: $swatStatus")

    }

    fun isPhoneDirectlyConnectedToTheRootNode(): Boolean
    {
        // Returns true when the parent node id is unknown or no topology has been received yet.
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


}

private const val TAG = "SwatUIHandler"
