package belnetor.dma.core.swat

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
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
import belnetor.dma.models.obj_.cpe.CPE_SuperWifiStatus
import belnetor.dma.models.obj_.cpe.CpeSWStatusDB
import belnetor.dma.models.obj_.swat.SwatAp
import belnetor.dma.models.obj_.swat.SwatNetworkTopology
import belnetor.dma.models.obj_.util.SuperWifiProvider

object SwatUIHandler : SwatBackendWrp.OnPressWpsButtonListener {

    private var checkStatusDisp: Disposable? = null
    /**
     * Both values are read once, when the object is first used. Later configuration changes are
     * not picked up.
     */
    private val checkExtenderNumberAttempts =
        AppConfigurator.getSwatConfigurationCustomViews().activation.checkExtenderNumberAttempts
    private val checkExtenderInterval =
        AppConfigurator.getSwatConfigurationCustomViews().activation.checkExtenderInterval
    private lateinit var swatStatus: CPE_SuperWifiStatus.Status
    /**
     * The BehaviorSubject replays the latest pairing step to late subscribers.
     */
    private val swatExtenderPairingBehaviorSubject: BehaviorSubject<SwatExtenderPairingStep> =
        BehaviorSubject.create()

    public enum class SwatExtenderPairingStep{
        Init,
        Paired,
        InProgress,
        Completed,
        Error
    }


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

        val checkSWTilePresenceObservable = Flowable.create<SwatTileStatus>({ emitter ->

            if (AppConfigurator.canTenantBeChangedForDebugPurpose() && !isSwatOff()) {
                // The selected tenant is restored from the database before the status request.
                // This happens only when the tenant can be changed for debugging and Swat is not
                // off.
                TenantsUtils.setSelectedTenantFromDatabaseIfAvailable()
            }

            // Each subscription replaces this reference with its own status request.
            checkStatusDisp = CpeCommunicationManager.getCpeRequestManager().getSuperWifiStatus(
                SuperWifiProvider.AIRTIES, { status ->

                    val parent = status.currentStatus

                    DMALog.d(
                        "SwatUIHandler", "Swat vox status: " + parent
                    )

                    // save latest swat status, used as local cache in case the status request fails
                    // the default vox serial number could be null
                    var serial = AppConfigurator.getDefaulVoxSerial()
                    // With no default serial, nothing is cached, and the error path then has no
                    // entry to fall back on.
                    if (serial != null) {
                        var statusDb = CpeSWStatusDB()
                        statusDb.serialNumber = serial
                        statusDb.status = parent
                        DBManager.addToRealm(statusDb)
                    }

                    setSwatStatus(parent)

                    // clean the Swat onboard completed flag whenever Swat is not active
                    if (getSwatStatus() != CPE_SuperWifiStatus.Status.Active) {
                        // This runs for any status other than Active, including ones that reach
                        // the else branch below.
                        DBManager.cleanSwatOnboardCompleted(serial)
                    }

                    var swatTileStatus: SwatTileStatus

                    when (getSwatStatus()) {
                        // Swat not active: show the onboard only if pre-activation is available
                        CPE_SuperWifiStatus.Status.Off,
                        CPE_SuperWifiStatus.Status.Dormant,
                        CPE_SuperWifiStatus.Status.Passive,
                        CPE_SuperWifiStatus.Status.PassivePlus -> {

                            // if we are in passive plus and we have the passive plus authentication flow
                            // we are going to refresh the credentials if necessary
                            if (isSwatPassivePlus() && AppConfigurator.hasPassivePlusAuthenticationFlow() && AppConfigurator.hasUserCompletedPassivePlusAuthFlow()) {
                                // Credentials are refreshed here only for PassivePlus, and only
                                // when its authentication flow exists and the user has completed
                                // it.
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
                            refreshCredentialsAndMqttBrokerConnectionIfNeeded()

                            swatTileStatus = if (isSwatOnboardCompleted())
                                SwatTileStatus.ShowActive
                            else
                                SwatTileStatus.ShowOnboard
                        }
                    }

                    // Exactly one tile status is emitted, then the Flowable completes.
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
                    // The fallback uses the last cached status for the default serial. It sets the
                    // status but refreshes neither credentials nor the broker connection.
                    if (statusDb != null) {

                        setSwatStatus(statusDb.status)

                        var swatTileStatus: SwatTileStatus

                        when (getSwatStatus()) {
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
        }, BackpressureStrategy.LATEST)

        return checkSWTilePresenceObservable
    }

    private fun getCurrentParentNodeFromNetStatsInterfaceId(): SwatAp? {

        val currentParentNodeIdFromNetStatsInterfaceId =
            getCurrentParentNodeIdFromNetStatsInterfaceId()

        val swatNetworkTopology =
            SwatTopicsManger.swatNetworkTopologyBehaviorSubject.value

        // This returns null when no topology has been received yet.
        return swatNetworkTopology?.getAp(currentParentNodeIdFromNetStatsInterfaceId)
    }

    private fun getDevicesListFlowable(): Flowable<Boolean>{

        val disposable = CompositeDisposable()

        val disp = Flowable.create<Boolean>({ emitter ->

            disposable.add(
                CpeDeviceManager.getInstance().getAllDeviceList({ devices ->

                    DMALog.d("SwatUIHandler", "Check for the extender...")

                    // Only the first valid extender in the list is used. Its MAC is stored for
                    // pre-activation before true is emitted.
                    val extenderDevice = devices.getDeviceList().firstOrNull { device ->
                        device.isValidExtenderDevice
                    }
                    if(extenderDevice  != null) {
                        DMALog.d("SwatUIHandler", "Extender found!")
                        setChosenExtenderMacForSwatPreActivation(extenderDevice.getMACAddress())
                        emitter.onNext(true)

                    }
                    else {
                        // A missing extender is raised as an error so that retryWhen treats it
                        // like a failed request and tries again.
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

            // The error is tracked as a KPI and then rethrown, so the subscriber still gets an
            // error instead of a fallback value.
            throw e
        }
        .doOnCancel(
            {

                // This one container holds the device-list request from every retry, so cancelling
                // disposes all of them.
                disposable.dispose()
            })

        return disp
    }


    private fun getExtenderMacAddress(ap: SwatAp): java.util.ArrayList<String> {
        val macAddressList = java.util.ArrayList<String>(0)
        ap.backbone?.let { connection ->
            connection.neighbors?.let { connections ->
                connections.forEach { conn ->
                    if (conn.hasTypeWired()) {
                        macAddressList.add(conn.localMacAddress)
                    } else {
                        try {
                            var serial = conn.localMacAddress
                            // A wireless neighbor's MAC is taken as the local MAC minus 2,
                            // borrowing across bytes. For example, 00:11:22:33:44:55 becomes
                            // 00:11:22:33:44:53, and 00:11:22:33:01:00 becomes 00:11:22:33:00:FE.
                            // An address that fails to parse is skipped, so the list may hold
                            // fewer entries than there are neighbors.
                            val longAddr = longAddrFromStringAddr(serial) - 2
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
        // combineLatest emits nothing until both sources have emitted. The startWith(true) lets a
        // topology pass through without waiting for a reconnection, and the BehaviorSubject
        // replays its latest topology straight away.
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
                    val ap = checkForNewExtender(it.aps)
                    if (ap != null) {
                        // if we get a new extender device
                        // we signal that the extender has successfully paired

                        storeNewSwatExtender(ap)
                        swatExtenderPairingBehaviorSubject.onNext(SwatExtenderPairingStep.Paired)
                        // Listening stops at the first new extender, so only one Paired is emitted
                        // per listener.
                        clearExtenderPairingListener()

                    }
                    else {
                        // Every topology without a new extender re-emits InProgress.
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
}
