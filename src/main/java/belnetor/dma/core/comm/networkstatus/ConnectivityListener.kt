/*
 * Tracks whether the device has WiFi or mobile connectivity and publishes each transition as a
 * ConnectivityStatus through an RxJava BehaviorSubject. The init block checks the active network
 * once, using the API-level check, and publishes a WiFi-type disconnected status if the device is
 * offline. It then registers a WiFi callback and, only when the remote feature is enabled, a
 * cellular callback. Those callbacks feed the two change handlers, which share two flags under one
 * lock and give WiFi priority over mobile. Callers subscribe with observeNetworkConnectivity and
 * receive the latest status and later ones on the io scheduler.
 */
package belnetor.dma.core.comm.networkstatus

import android.annotation.TargetApi
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build

import androidx.core.content.ContextCompat

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import belnetor.dma.common.kext.KFunExtensions
import belnetor.dma.common.log.DMALog
import belnetor.dma.core.conf.AppConfigurator

object ConnectivityListener {

    enum class NetworkConnectionState {
        CONNECTED, DISCONNECTED
    }

    // type: 0 = WiFi, 1 = mobile
    class ConnectivityStatus(val type: Int, val state: NetworkConnectionState) {
        /**
         * Any type other than 0 or 1 gives "Unknown", though this object only ever creates
         * statuses with 0 or 1.
         */
        val typeName: String
            get() = when (type) {
                0 -> "WIFI"
                1 -> "MOBILE"
                else -> "Unknown"
            }
    }

    /**
     * Both flags start false, so the first onAvailable always counts as a transition; they are
     * read and written only while holding connectionStatusMutex.
     */
    private var isWiFiConnected = false
    private var isMobileConnected = false

    private val connectionStatusMutex = Any()
    /**
     * The subject keeps the last status and replays it to each new subscriber. If init finds the
     * device online it emits nothing, so subscribers get no status until a callback reports a
     * change.
     */
    private val networkStatusObservable = BehaviorSubject.create<ConnectivityStatus>();

    /**
     * Being lazy, each callback object is created once, when init first registers it.
     */
    private val networkCallbackWiFi by lazy {
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                DMALog.d("ConnectivityListener", KFunExtensions.addThreadInfo("WIFI connected"))
                onWiFiConnectionChange(true)
            }

            override fun onLost(network: Network) {
                DMALog.d("ConnectivityListener", "WIFI disconnected")
                onWiFiConnectionChange(false)
            }
        }
    }
    private val networkCallbackMobile by lazy {
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                DMALog.d("ConnectivityListener", KFunExtensions.addThreadInfo("Mobile connected"))
                onMobileConnectionChange(true)
            }

            override fun onLost(network: Network) {
                DMALog.d("ConnectivityListener", "Mobile disconnected")
                onMobileConnectionChange(false)
            }
        }
    }

    /**
     * This runs the first time any member of the object is used, so AppConfigurator must already
     * be able to supply the app context at that point.
     */
    init {
        // Publish the initial offline state and register the network callbacks
        val appContext = AppConfigurator.getAppContext()

        val cm = getConnectivityManager(appContext)
        if (cm == null) {
            DMALog.d("ConnectivityListener", "Error! ConnectivityManager is null!!")
        } else {

            if (isDeviceOfflineCompat(cm)) {
                DMALog.d("ConnectivityListener", KFunExtensions.addThreadInfo("Deivce is offline"))
                networkStatusObservable.onNext(ConnectivityStatus(0, NetworkConnectionState.DISCONNECTED))
            }

            cm.registerNetworkCallback(
                NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .build(), networkCallbackWiFi
            )
            // Without the remote feature the cellular callback is never registered, so
            // onMobileConnectionChange is not called from here and isMobileConnected stays false.
            if (AppConfigurator.hasRemoteFeature()) {
                cm.registerNetworkCallback(
                    NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .build(), networkCallbackMobile
                )
            }
        }
    }

    /**
     * The device counts as offline when there is no active network or it is neither WiFi
     * nor (with the remote feature) mobile.
     */
    private fun isDeviceOfflineApi21(cm: ConnectivityManager): Boolean {
        // No active network means offline. Example: with the remote feature off and the active
        // network on mobile, isWiFi is false, so the method returns true (offline).
        val activeNetwork = cm.activeNetworkInfo
        return if (activeNetwork == null) {
            true
        } else {
            val isWiFi = activeNetwork.type == ConnectivityManager.TYPE_WIFI && activeNetwork.isConnectedOrConnecting
            val isMobile = activeNetwork.type == ConnectivityManager.TYPE_MOBILE && activeNetwork.isConnectedOrConnecting

            !if (AppConfigurator.hasRemoteFeature()) {
                isWiFi || isMobile
            } else {
                isWiFi
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun isDeviceOfflineApi23(cm: ConnectivityManager): Boolean {
        val activeNetworkMAndAbove = cm.activeNetwork
        // Null capabilities leave both transport flags false, so the device then counts as
        // offline.
        val activeNetworkMAndAboveCapabilities = cm.getNetworkCapabilities(activeNetworkMAndAbove)
        val isWiFi = activeNetworkMAndAboveCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
        val isMobile = activeNetworkMAndAboveCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false
        return !if (KFunExtensions.isNull(activeNetworkMAndAbove)) {
            false
        } else {
            if (AppConfigurator.hasRemoteFeature()) {
                isWiFi || isMobile
            } else {
                isWiFi
            }
        }

    }

    private fun isDeviceOfflineCompat(cm: ConnectivityManager): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isDeviceOfflineApi23(cm)
        } else {
            isDeviceOfflineApi21(cm)
        }

    internal fun onMobileConnectionChange(connected: Boolean) {
        synchronized(connectionStatusMutex) {

            DMALog.d("ConnectivityListener", "onMobileConnectionChange. New TYPE_MOBILE -> $connected - current TYPE_MOBILE -> $isMobileConnected - current TYPE_WIFI -> $isWiFiConnected")

            // configure only if WiFi is not connected
            if (!isWiFiConnected) {
                // Only real transitions emit. Example: while WiFi is up, a mobile onAvailable
                // emits nothing but still sets isMobileConnected, which the WiFi handler uses
                // later.
                if (connected && !isMobileConnected) {
                    DMALog.d("ConnectivityListener", "onMobileConnectionChange. TYPE_MOBILE -> CONNECTED")
                    networkStatusObservable.onNext(ConnectivityStatus(1, NetworkConnectionState.CONNECTED))
                } else if (!connected && isMobileConnected) {
                    DMALog.d("ConnectivityListener", "onMobileConnectionChange. TYPE_MOBILE -> DISCONNECTED")
                    networkStatusObservable.onNext(ConnectivityStatus(1, NetworkConnectionState.DISCONNECTED))
                }
            }

            // The flag is updated even when WiFi suppressed the emission, so the WiFi handler
            // knows a mobile fallback exists.
            isMobileConnected = connected
        }
    }

    internal fun onWiFiConnectionChange(connected: Boolean) {
        synchronized(connectionStatusMutex) {

            DMALog.d("ConnectivityListener", "onWiFiConnectionChange. New TYPE_WIFI -> $connected - current TYPE_WIFI -> $isWiFiConnected - current TYPE_MOBILE -> $isMobileConnected")

            // Trace: WiFi is lost while mobile is up, and the second branch reports a mobile
            // CONNECTED status instead of WiFi disconnected. WiFi lost with no mobile gives a WiFi
            // DISCONNECTED status. A repeated WiFi onAvailable emits nothing.
            if (connected && !isWiFiConnected) {
                DMALog.d("ConnectivityListener", "onWiFiConnectionChange. TYPE_WIFI -> CONNECTED")
                networkStatusObservable.onNext(ConnectivityStatus(0, NetworkConnectionState.CONNECTED))
            } else if (!connected &&  isMobileConnected) {
                DMALog.d("ConnectivityListener", "onWiFiConnectionChange. TYPE_MOBILE -> CONNECTED")
                networkStatusObservable.onNext(ConnectivityStatus(1, NetworkConnectionState.CONNECTED))
            } else if (!connected) {
                DMALog.d("ConnectivityListener", "onWiFiConnectionChange. TYPE_WIFI -> DISCONNECTED")
                networkStatusObservable.onNext(ConnectivityStatus(0, NetworkConnectionState.DISCONNECTED))
            }

            isWiFiConnected = connected
        }
    }

    /**
     * The delay also applies to the replayed latest status, so a new subscriber sees it about two
     * seconds after subscribing.
     */
    fun observeNetworkConnectivity(onNext: Consumer<ConnectivityStatus>): Disposable  =
        // Status changes are delivered two seconds late
        networkStatusObservable
            .delay(2L, TimeUnit.SECONDS)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe(onNext)

    /**
     * A null result makes init log an error and register no callbacks, so no status is ever
     * emitted.
     */
    private fun getConnectivityManager(context: Context): ConnectivityManager? =
        ContextCompat.getSystemService(context, ConnectivityManager::class.java)
}
