/*
 * Opens app store listings through ACTION_VIEW intents. AppConfigurator.isHuawei picks both the
 * store (AppGallery or Google Play) and how each app id is resolved. The public open methods get
 * an id from a getter and pass it to one private launcher, which builds the store URL and pins the
 * intent to that store's package.
 */
package belnetor.dma.ui.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.huawei.agconnect.config.AGConnectServicesConfig

import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.conf.SecureConfigurationsManager

object AppStoreUtils {
    @Throws(Exception::class)
    private fun startIntentWithAppId(context: Context?, appId: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        if (AppConfigurator.isHuawei()) {
            intent.data = Uri.parse("https://appgallery.cloud.huawei.com/marketshare/app/C" + appId)
            intent.setPackage("com.huawei.appmarket")
        } else {
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + appId)
            intent.setPackage("com.android.vending")
        }
        context?.startActivity(intent)
    }

    fun getMyVodafoneAppId(): String {
        return if (AppConfigurator.isHuawei()) {
            "HUAWEI_APP_ID_PLACEHOLDER"
        } else {
            SecureConfigurationsManager.getInstance().chatUrl
        }
    }

    /**
     * On Huawei, the id is read from the AGConnect configuration key "client/app_id" for this
     * context. Otherwise a fixed package name is returned.
     */
    fun getVodafoneAppId(context: Context?): String {
        return if (AppConfigurator.isHuawei()) {
            AGConnectServicesConfig.fromContext(context).getString("client/app_id")
        } else {
            "com.ixvoza.superconnect"
        }
    }

    @Throws(Exception::class)
    fun openWhatsappAppOnStore(context: Context?) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + "com.whatsapp")
        context?.startActivity(intent)
    }

    @Throws(Exception::class)
    fun openMyVodafoneAppOnStore(context: Context?) = startIntentWithAppId(context, getMyVodafoneAppId())

    @Throws(Exception::class)
    fun openVodafoneAppOnStore(context: Context?) = startIntentWithAppId(context, getVodafoneAppId(context))
}
