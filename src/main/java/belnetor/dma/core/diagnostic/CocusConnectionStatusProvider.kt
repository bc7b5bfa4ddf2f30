/*
 * Works out the home-screen connection status for the Cocus backend and turns it into a localized
 * title and subtitle. When the app is connected, the result is always connectedAndOnline.
 * Otherwise the status comes from CpeCommunicationManager's Cocus error flags and the phone's
 * internet check. The router and SIP setters only store their values; this class's status logic
 * does not read them.
 */
package belnetor.dma.core.diagnostic

import android.content.Context

import belnetor.dma.core.R
import belnetor.dma.core.comm.CpeCommunicationManager
import belnetor.dma.core.comm.NetworkManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.util.TimeUtils

class CocusConnectionStatusProvider(private var ctx:Context): IMainConnectionStatusProvider {

    private var isSipRegistered:Boolean=false
    private var isRouterOnline:Boolean=true

    /**
     * Returns the subtitle resource. appCantConnectToRouter and routerKo share one text, and any
     * state without a case gives -1.
     */
    private fun getAction(status: MainConnectionStatus):Int {
        return when(status){
            MainConnectionStatus.connectedAndOnline-> R.string.str_home_section_connected_and_online_subtitle
            MainConnectionStatus.noInternetConnectionOnThePhone -> R.string.str_home_section_no_internet_connection_on_the_phone_subtitle
            MainConnectionStatus.appCantConnectToRouter,MainConnectionStatus.routerKo -> R.string.str_home_section_app_cant_connect_to_router_subtitle
            MainConnectionStatus.backendKo -> R.string.str_home_section_backend_ko_subtitle
            MainConnectionStatus.cocusFatalError -> R.string.str_api_fatal_error_needs_onboarding_dashboard_subtitle
            else ->-1
        }
    }
    private fun getMainStatement(status: MainConnectionStatus):Int{
        return when(status){
            MainConnectionStatus.connectedAndOnline-> R.string.str_home_section_connected_and_online_title
            MainConnectionStatus.noInternetConnectionOnThePhone -> R.string.str_home_section_no_internet_connection_on_the_phone_title
            MainConnectionStatus.appCantConnectToRouter,MainConnectionStatus.routerKo -> R.string.str_home_section_app_cant_connect_to_router_title
            MainConnectionStatus.backendKo -> R.string.str_home_section_backend_ko_title
            MainConnectionStatus.cocusFatalError -> R.string.str_api_fatal_error_needs_onboarding_dashboard_title
            else ->-1
        }
    }

    /**
     * If none of the checks hold, the phone has internet but the app is not connected, and the
     * result falls back to backendKo.
     */
    private fun getOfflineStatus() : MainConnectionStatus {
        // checks fatal error, backend and router first, then the phone's own connection
        return if(CpeCommunicationManager.isCocusFatalErrorOccurred())
            MainConnectionStatus.cocusFatalError
        else if(CpeCommunicationManager.isCocusBackendOffline())
            MainConnectionStatus.backendKo
        else if(CpeCommunicationManager.isCocusRouterUnreachable())
            MainConnectionStatus.routerKo
        else if(!NetworkManager.isInternetConnectionAvailable())
            MainConnectionStatus.noInternetConnectionOnThePhone
        else MainConnectionStatus.backendKo
    }

    override fun getMainConnectionStatus(): MainConnectionStatus {
        return if(AppConfigurator.isAppConnected()) getOnlineStatus() else getOfflineStatus()
    }
    /**
     * Returns [title, subtitle]. The title is formatted with the daily time range string as its
     * argument. For example, when the app is offline and only isCocusBackendOffline() is true, the
     * status is backendKo, giving the backend_ko title and subtitle.
     */
    override fun getStringFromConnectionStatus(): Array<String> {
        val connectionStatus=getMainConnectionStatus()
        val mainState=getMainStatement(connectionStatus)
        val mainStatement=ctx.resources.getString(mainState, ctx.resources.getString(TimeUtils.getDailyTimeRange()))
        val action=ctx.resources.getString(getAction(connectionStatus))
        return arrayOf(mainStatement,action)
    }

    /**
     * Ignores isRouterOnline and isSipRegistered, so a connected app always reports
     * connectedAndOnline.
     */
    private fun getOnlineStatus():MainConnectionStatus {
        return MainConnectionStatus.connectedAndOnline
    }

    override fun setRouterOnline(isRouterOnline: Boolean) {
        this.isRouterOnline=isRouterOnline
    }

    override fun setSipRegistered(isSipRegistered: Boolean) {
        this.isSipRegistered=isSipRegistered
    }
}
