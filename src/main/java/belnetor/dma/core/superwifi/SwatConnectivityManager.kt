/*
 * Subscribes to network connectivity changes on behalf of Swat and notifies SwatUIHandler whenever
 * the state becomes anything other than disconnected. Each start disposes the previous
 * subscription before storing the new Disposable. Notifications are handled under a private lock,
 * so handler callbacks run one at a time.
 */
package belnetor.dma.core.superwifi

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import belnetor.dma.common.log.DMALog
import belnetor.dma.core.comm.networkstatus.ConnectivityListener
import belnetor.dma.core.swat.SwatUIHandler

object SwatConnectivityManager{
    private var networkReachabilityDisp: Disposable? = null
    private val swatConMutex:Any = Any()
    private const val TAG = "SwatConnectivityManager"

    private fun dismissSwatNetworkReachabilityListener() {
        DMALog.d(TAG,"Dismiss swat network listener ...")

        // The field keeps its reference after disposal; the check only avoids disposing twice.
        networkReachabilityDisp?.takeIf { !it.isDisposed}?.let {
            it.dispose()
        }
    }

    private fun getSwatNetworkConsumer(): Consumer<ConnectivityListener.ConnectivityStatus> = Consumer { connectivity  ->
        this.onConnectionChange(connectivity)
    }

    private fun onConnectionChange(connectivity: ConnectivityListener.ConnectivityStatus){
        synchronized(swatConMutex){
            DMALog.d(TAG,"on Swat Connectivity change !!!")
            DMALog.d(TAG,"STATE: ${connectivity.state}")
            DMALog.d(TAG,"TYPE NAME: ${connectivity.typeName}")
            DMALog.d(TAG,"TYPE: ${connectivity.type}")
            // Any state except DISCONNECTED triggers the handler, so repeated non-disconnected
            // updates notify it each time.
            if (connectivity.state != ConnectivityListener.NetworkConnectionState.DISCONNECTED){
                //  CONNECTION IS UP !!
                SwatUIHandler.onNewNetworkConnectionIsAvailable()
            }
        }

    }

    fun startSwatNetworkReachabilityListener() {
        // Dismiss previous instance
        dismissSwatNetworkReachabilityListener()
        DMALog.d(TAG,"Starting new network listener ...")

        networkReachabilityDisp = ConnectivityListener.observeNetworkConnectivity(getSwatNetworkConsumer())
    }


}
