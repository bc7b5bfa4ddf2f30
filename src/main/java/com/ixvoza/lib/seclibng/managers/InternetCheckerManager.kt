/*
 * Tracks whether the device has a usable network, publishes that as a Boolean into a
 * caller-supplied MutableStateFlow, and labels events with a network type and band. Construction
 * seeds the flow from a one-shot check and then registers a callback. Above API 23 that callback
 * follows the default network; otherwise it follows any network with Wi-Fi, Ethernet or cellular
 * transport. addNetworkType reads the active network on its own and does not consult the flow.
 */
package com.ixvoza.lib.seclibng.managers

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import com.ixvoza.lib.seclibng.enums.NetworkType
import com.ixvoza.lib.seclibng.models.Event
import kotlinx.coroutines.flow.MutableStateFlow

class InternetCheckerManager(
    private val manager: ConnectivityManager,
    private val networkFlow: MutableStateFlow<Boolean>
) {

    // Networks matching the request on API 23 and below, where several may be up at once.
    private val matchedNetworks = mutableSetOf<Network>()

    /**
     * Sets the shared flow to true whenever a tracked network comes up, and recomputes it on each
     * loss.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                matchedNetworks.add(network)
            }
            networkFlow.value = true
        }

        override fun onLost(network: Network) {
            // On API 23 and below the flag stays set while another matching network is still up.
            matchedNetworks.remove(network)
            // Above API 23 the set is never filled, so losing the default network always publishes
            // false.
            networkFlow.value = Build.VERSION.SDK_INT <= Build.VERSION_CODES.M && matchedNetworks.isNotEmpty()
        }
    }

    init {
        startNetworkCallback()
    }

    fun addNetworkType(event: Event) {
        try {
            val info = manager.activeNetworkInfo
            // A null active network means nothing is connected, so the event is marked offline.
            if (info != null) {
                val subType = info.subtypeName

                // An active network without a subtype name is treated as Wi-Fi
                if (subType.isEmpty()) {
                    event.networkType = NetworkType.WIFI
                    event.netBand = "NA"
                } else {
                    event.networkType = NetworkType.MOBILE
                    event.netBand = subType
                }
            } else {
                event.networkType = NetworkType.OFFLINE
                event.netBand = "NA"
            }
        } catch (e: Exception) {
            // Any failure while reading network info is reported the same way as having no active
            // network.
            event.networkType = NetworkType.OFFLINE
            event.netBand = "NA"
        }
    }

    @SuppressLint("MissingPermission")
    fun isDeviceOnline(): Boolean {
        // API 23 itself takes the capabilities path here, while callback registration uses the
        // request path for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = manager.activeNetwork
            val capabilities = manager.getNetworkCapabilities(network)
            // A null capabilities object, such as when there is no active network, fails all three
            // checks and yields false.
            if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
                || capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
                || capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
            ) {
                return true
            }
        } else {
            @Suppress("DEPRECATION")
            val networkInfo = manager.activeNetworkInfo
            @Suppress("DEPRECATION")
            if (networkInfo != null && networkInfo.isConnected) {
                return true
            }
        }
        return false
    }

    fun startNetworkCallback() {
        // Seeds the flow before registering, so it holds a value before the first callback fires.
        networkFlow.value = isDeviceOnline()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            manager.registerDefaultNetworkCallback(networkCallback)
        } else {
            val builder = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            manager.registerNetworkCallback(builder.build(), networkCallback)
        }
    }
}
