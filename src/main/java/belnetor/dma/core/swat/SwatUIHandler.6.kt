package belnetor.dma.core.swat

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import belnetor.dma.common.log.DMALog
import belnetor.dma.core.comm.CpeDeviceManager
import belnetor.dma.core.comm.CpeWifiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.cpe.swat.SwatBackendWrp
import belnetor.dma.cpe.swat.SwatTopicsManger
import belnetor.dma.models.obj_.connection.CPECommunicationException
import belnetor.dma.models.obj_.cpe.CPE_Device
import belnetor.dma.models.obj_.cpe.CPE_DeviceList
import belnetor.dma.models.obj_.cpe.CPE_SuperWifiStatus
import belnetor.dma.models.obj_.swat.SWATTemplate
import belnetor.dma.models.obj_.swat.SwatExtenderType

object SwatUIHandler: SwatBackendWrp.OnPressWpsButtonListener {

    enum class SwatTileStatus {
        ShowOnboard,
        ShowActive,
        NotShow
    }

    private var checkStatusDisp: Disposable? = null

    /**
     * Emits true once the WPS start call reports success and never completes. Only an unknown CPE
     * communication error is retried, once, after a 5 second wait. A second such failure ends with
     * the code 43 error, and any other error ends the stream at once.
     */
    private fun startWpsWithRetryMechanism(): Flowable<Boolean>{
        DMALog.d("SwatUIHandler", "Try to automatically start wps")

        // Shared by every retry attempt, so cancelling the stream disposes the start calls of all
        // attempts.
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
                            Flowable.error<Long>(CPECommunicationException.getUnknownCPEException(43))
                        }
                    }
                }
                .doOnCancel { disp.dispose() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }

    /**
     * Keeps the low 48 bits, most significant byte first. For example, 0xAABBCCDDEEFF gives
     * "aa:bb:cc:dd:ee:ff". Higher bits are dropped.
     */
    private fun stringAddrFromLongAddr(addr: Long): String {
        val bytes = LongArray(6)
        bytes[0] = (addr.shr(40)).and(0xffL.toLong())
        bytes[1] = (addr.shr(32)).and(0xffL.toLong())
        bytes[2] = (addr.shr(24)).and(0xffL.toLong())
        bytes[3] = (addr.shr(16)).and(0xffL.toLong())
        bytes[4] = (addr.shr(8)).and(0xffL.toLong())
        bytes[5] = addr.and(0xffL.toLong())
        return String.format("%02x:%02x:%02x:%02x:%02x:%02x", bytes[0], bytes[1], bytes[2], bytes[3], bytes[4], bytes[5])
    }

    fun addSWATTemplate(template: SWATTemplate, onNext: Consumer<Boolean>, onError: Consumer<Throwable>): Disposable{
        return getStationPolicyObservable()
                .map { buildAddTemplatePublish(template, it) }
                .concatMap { awaitAddTemplateDelivery(template, it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError)
    }

    // Wraps the scanned devices and resolves this device's mac address if still unknown
    private fun toDeviceList(devices: ArrayList<CPE_Device>): CPE_DeviceList{
        val list = CPE_DeviceList(devices)
        // The address is looked up only when it is still unknown.
        if(AppConfigurator.getMyMacAddress() == null){
            CpeDeviceManager.getInstance().retrieveCurrentDeviceMacAddress(list)
        }
        return list
    }

    private fun hasMyDevice(list: CPE_DeviceList): Boolean{
        DMALog.d("SwatUIHandler", "Scanning your position:" +
                " searching your device myMacAddress ${belnetor.dma.core.conf.AppConfigurator.getMyMacAddress()}...")

        val myDevice = list.deviceList.find { device ->
            CpeDeviceManager.getInstance().isMyDevice(device)
        }
        return myDevice != null
    }

    /**
     * first() throws NoSuchElementException when no device matches, so call this only after
     * hasMyDevice returned true.
     */
    private fun findMyDevice(list: CPE_DeviceList): CPE_Device{
        val myDevice = list.deviceList.first { device ->
            CpeDeviceManager.getInstance().isMyDevice(device)
        }
        DMALog.d("SwatUIHandler", "Scanning your position: device found: signal power: ${myDevice.rawSignalPower}")
        return myDevice
    }

    fun checkExtenderAlreadyPairedByItsMacAddress(extenderMac: String, onNext: Consumer<String>, onError: Consumer<Throwable>): Disposable{
        return getSwatExtendersListObservable()
                .map { findPairedExtenderId(extenderMac, it) }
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

    fun clearSwatUIHandler(){
        checkStatusDisp?.let {
            if(!it.isDisposed) {
                it.dispose()
            }
        }
        // The status check is disposed first, so it cannot report after the connection is closed
        // and the status is reset to Off.
        closeConnectionToMqttBroker()
        setSwatStatus(CPE_SuperWifiStatus.Status.Off)
    }

    fun deleteSWATTemplate(template: SWATTemplate, onNext: Consumer<Boolean>, onError: Consumer<Throwable>): Disposable{
        return getStationPolicyObservable()
                .map { buildDeleteTemplatePublish(template, it) }
                .concatMap { awaitDeleteTemplateDelivery(template, it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError)
    }

    /**
     * Null when no network stats have arrived yet or no entry matches this device's mac address.
     * The match ignores case.
     */
    fun getCurrentParentNodeIdFromNetStatsInterfaceId(): String?{
        val myMacAddress = AppConfigurator.getMyMacAddress()
        return SwatTopicsManger.swatNetworkStatsBehaviourSubject.value?.let { statsList ->
            statsList.firstOrNull { stats -> stats.mac.equals(myMacAddress, ignoreCase = true) }
                    ?.let {
                        return@getCurrentParentNodeIdFromNetStatsInterfaceId it.apIdFromInterfaceId
                    }
        }
    }

    fun getCurrentParentNodeName(): String {
        // Falls back to an empty name when the parent node cannot be resolved.
        return getCurrentParentNodeFromNetStatsInterfaceId()?.let {
            getSwatNodeName(it)
        }?:""
    }

    fun getCurrentParentNodeType(): SwatExtenderType {
        val parentNodeId = getCurrentParentNodeIdFromNetStatsInterfaceId()
        // Falls back to UNKNOWN until a topology has been received.
        return SwatTopicsManger.swatNetworkTopologyBehaviorSubject.value?.getNodeType(parentNodeId)
                ?:SwatExtenderType.UNKNOWN
    }

    fun getNetworkTopologyAndStartWPS(startwps: Boolean, onNext: Consumer<Boolean>, onError: Consumer<Throwable>): Disposable{
        // The timeout sits before take(1), so a subject that holds no topology fails with a
        // TimeoutException after 10 seconds. A value the subject already holds is delivered at
        // once.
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

    fun getNumberOfExtenders(onNext: Consumer<Int>, onError: Consumer<Throwable>): Disposable{
        // The OTT setting is read when this method is called, not when the stream is subscribed.
        return getNumberOfExtendersObservable(AppConfigurator.isTheAppConfiguredToWorkInOTTScenario()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError)
    }

}
