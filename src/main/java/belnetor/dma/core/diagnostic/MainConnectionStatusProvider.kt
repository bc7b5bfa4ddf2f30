/*
 * Works out the home-screen connection status for the default backend and turns it into a
 * localized title and subtitle. When the app is connected, the result depends on the router-online
 * and SIP flags that callers push in through the setters. When it is not connected, the result
 * comes from the phone's network state and the remote-access settings. Both flags start as true,
 * so a new provider reports connectedAndOnline for a connected app until a setter says otherwise.
 */
package belnetor.dma.core.diagnostic

import android.content.Context

import belnetor.dma.core.R
import belnetor.dma.core.comm.NetworkManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.util.TimeUtils

class MainConnectionStatusProvider(private var ctx:Context): IMainConnectionStatusProvider {

    private var isSipRegistered:Boolean=true
    private var isRouterOnline:Boolean=true

    private fun getAction(status: MainConnectionStatus):Int {
        return when(status){
            MainConnectionStatus.appCantConnectToRouter-> R.string.str_home_section_app_cant_connect_to_router_subtitle
            MainConnectionStatus.appCantConnectToRouterAndNoRemote-> R.string.str_home_section_app_cant_connect_to_router_with_no_remote_access_subtitle
            MainConnectionStatus.connectedAndOnlineButNoSip-> R.string.str_home_section_connected_and_online_but_no_sip_subtitle
            MainConnectionStatus.noInternetConnectionOnThePhone -> R.string.str_home_section_no_internet_connection_on_the_phone_subtitle
            MainConnectionStatus.connectedAndOnline-> R.string.str_home_section_connected_and_online_subtitle
            MainConnectionStatus.connectedToVoxButHasNoInternet -> R.string.str_home_section_connected_but_vox_has_no_internet_subtitle
            else ->-1
        }
    }
    /**
     * A missing SIP registration matters only when the app has the phone feature. For example,
     * sip=false with hasPhoneFeature() gives connectedAndOnlineButNoSip, while without that
     * feature the result is connectedAndOnline.
     */
    private fun getLocalRemoteStatus(sip: Boolean):MainConnectionStatus {
        return if(!sip && AppConfigurator.hasPhoneFeature())
            MainConnectionStatus.connectedAndOnlineButNoSip
        else
            MainConnectionStatus.connectedAndOnline
    }
    private fun getMainStatement(status: MainConnectionStatus):Int{
        return when(status){
            MainConnectionStatus.appCantConnectToRouter-> R.string.str_home_section_app_cant_connect_to_router_title
            MainConnectionStatus.appCantConnectToRouterAndNoRemote-> R.string.str_home_section_app_cant_connect_to_router_with_no_remote_access_title
            MainConnectionStatus.connectedAndOnlineButNoSip-> R.string.str_home_section_connected_and_online_but_no_sip_title
            MainConnectionStatus.noInternetConnectionOnThePhone -> R.string.str_home_section_no_internet_connection_on_the_phone_title
            MainConnectionStatus.connectedAndOnline-> R.string.str_home_section_connected_and_online_title
            MainConnectionStatus.connectedToVoxButHasNoInternet -> R.string.str_home_section_connected_but_vox_has_no_internet_title
            else ->-1
        }
    }


    /**
     * When the phone has WiFi or mobile data enabled and reaches the internet, the router is the
     * unreachable part. That case becomes appCantConnectToRouterAndNoRemote when the remote-access
     * check is supported and default CPE remote access is off, and appCantConnectToRouter
     * otherwise. Every other case, including both radios disabled, gives
     * noInternetConnectionOnThePhone.
     */
    private fun getOfflineStatus(ctx: Context) : MainConnectionStatus {
        return if (!NetworkManager.areDeviceWifiAndMobileDataDisabled(ctx)
                && NetworkManager.isClientConnectToInternet()) {
            if (AppConfigurator.isCheckRemoteAccessFullySupportedByOpcoAndCpe() && !AppConfigurator.isDefaultCpeRemoteAccessEnabled()) {
                MainConnectionStatus.appCantConnectToRouterAndNoRemote
            } else {
                MainConnectionStatus.appCantConnectToRouter
            }
        } else {
            MainConnectionStatus.noInternetConnectionOnThePhone
        }
    }

    /**
     * A router that is offline gives connectedToVoxButHasNoInternet whatever the SIP state; only
     * an online router lets SIP decide.
     */
    private fun getOnlineStatus():MainConnectionStatus {
        return if(isRouterOnline()) {
            return getLocalRemoteStatus(isSipRegistered())
        } else MainConnectionStatus.connectedToVoxButHasNoInternet
    }

    override fun getMainConnectionStatus(): MainConnectionStatus {
        return if(AppConfigurator.isAppConnected()) getOnlineStatus() else getOfflineStatus(ctx)
    }
    /**
     * Returns [title, subtitle]. For example, a connected app with the router online, SIP
     * unregistered and the phone feature on resolves to connectedAndOnlineButNoSip, giving the
     * no-SIP title, formatted with the daily time range, and the no-SIP subtitle.
     */
    override fun getStringFromConnectionStatus(): Array<String> {
        val connectionStatus=getMainConnectionStatus()
        val mainState=getMainStatement(connectionStatus)
        val mainStatement=ctx.resources.getString(mainState, ctx.resources.getString(TimeUtils.getDailyTimeRange()))
        val action=ctx.resources.getString(getAction(connectionStatus))
        return arrayOf(mainStatement,action)
    }

    /**
     * The setters only store the value; it takes effect the next time getMainConnectionStatus is
     * called.
     */
    override fun setRouterOnline(isRouterOnline: Boolean) {
        this.isRouterOnline=isRouterOnline
    }

    fun isRouterOnline(): Boolean {
        return isRouterOnline
    }

    override fun setSipRegistered(isSipRegistered: Boolean) {
        this.isSipRegistered=isSipRegistered
    }

    fun isSipRegistered(): Boolean {
        return isSipRegistered;
    }
}
