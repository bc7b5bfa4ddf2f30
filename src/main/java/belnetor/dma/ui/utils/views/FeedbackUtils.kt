/*
 * Builds the text of a negative-review message by filling a caller-supplied format string with
 * device and app details, then offers the actions that send or follow up that feedback: a chat
 * page, an email and the app's store page. The public generator picks one of two private builders
 * from whether Phoenix Lite is enabled, and both pass eleven values in the same order, so one
 * format string serves both. The chat and email actions record a User_Review KPI event through
 * SmapiManager before acting, and they return false when no context is given.
 */
package belnetor.dma.ui.utils.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import com.ixvoza.superconnect.R

import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.conf.DBManager
import belnetor.dma.core.conf.DmaAnalytics
import belnetor.dma.core.swat.SwatUIHandler
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.cpe.CPE_SuperWifiStatus
import belnetor.dma.ui.utils.AppStoreUtils
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.webview.concretes.webview_fragments.Redirect_Webview

object FeedbackUtils {

    private fun generateNegativeReviewPredefinedMessagePhoenixFull(predefinedMessage: String, uid: String): String {
        // The CPE record may be null, so each field below falls back to "NA" instead of failing.
        val cpeInfo = DBManager.getCpeInfo(AppConfigurator.getDefaulVoxSerial())
        // The when is used as a value and has no else branch, so it must cover every status value;
        // a new status needs a label here or the code will not compile.
        val wifiStatus = SwatUIHandler.swatStatus.let {
            when(it) {
                CPE_SuperWifiStatus.Status.Active -> "Active"
                CPE_SuperWifiStatus.Status.Passive -> "Passive"
                CPE_SuperWifiStatus.Status.Off -> "Off"
                CPE_SuperWifiStatus.Status.PassivePlus -> "Passive+"
                CPE_SuperWifiStatus.Status.Dormant -> "Dormant"
            }
        }
        // The format arguments are positional: model, serial, firmware, Android release, app
        // version, opco string, DNS alias, link account, uid, data-gathering state and Wi-Fi
        // status. With eleven %s placeholders, a 13 release becomes "Android 13" in the fourth
        // slot. A format string with more placeholders than eleven makes String.format throw,
        // while extra arguments are ignored.
        return String.format(
                predefinedMessage,
                cpeInfo?.hardwareModel ?: "NA",
                cpeInfo?.serialNumber ?: "NA",
                cpeInfo?.firmwareVersion ?: "NA",
                Build.VERSION.RELEASE?.let { "Android $it" } ?: "NA",
                AppConfigurator.getAppVersion() ?: "NA",
                AppConfigurator.getBuildOpcoToString(),
                cpeInfo?.dnsAlias ?: "NA",
                cpeInfo?.linkAccount ?: "NA",
                uid,
                if (DmaAnalytics.isDataGatheringEnabled())"enabled" else "disabled",
                wifiStatus
        )
    }

    /**
     * Keeps the same eleven slots as the full variant, so one format string fits both. Model and
     * serial come from the current root node, firmware, DNS alias and link account are always
     * "NA", and the last slot holds "OTT" or "integrated" instead of a Wi-Fi status.
     */
    private fun generateNegativeReviewPredefinedMessagePhoenixLite(predefinedMessage: String, uid: String): String {
        val cpeKind: String = if (AppConfigurator.isTheAppConfiguredToWorkInOTTScenario()) {
            "OTT"
        } else {
            "integrated"
        }
        return String.format(
                predefinedMessage,
                SwatUIHandler.getCurrentRootNodeRawType() ?: "NA",
                SwatUIHandler.getCurrentRootNodeSerialNumber() ?: "NA",
                "NA",
                Build.VERSION.RELEASE?.let { "Android $it" } ?: "NA",
                AppConfigurator.getAppVersion() ?: "NA",
                AppConfigurator.getBuildOpcoToString(),
                "NA",
                "NA",
                uid,
                if (DmaAnalytics.isDataGatheringEnabled())"enabled" else "disabled",
                cpeKind
        )
    }

    fun generateNegativeReviewPredefinedMessage(predefinedMessage: String, uid: String): String {
        return if(AppConfigurator.isPhoenixLiteEnabled())
            generateNegativeReviewPredefinedMessagePhoenixLite(predefinedMessage, uid)
        else
            generateNegativeReviewPredefinedMessagePhoenixFull(predefinedMessage, uid)

    }

    /**
     * With a context, this records a Start_Chat event with a null uid, opens the chat page and
     * returns true; with a null context it does nothing and returns false.
     */
    fun openChatWithOperator(context: Context?, urlChat: String): Boolean {
        context?.let {
            SmapiManager.trackEvent(
                    KPIAppUsage(
                            SmapiManager.getFilledKPIEvent(),
                            KPIAppUsage.KPISection.User_Review,
                            KPIAppUsage.KPIEnteringMode.Within_Feature,
                            KPIFeature.Start_Chat,
                            null
                    ),
                    SmapiManager.UIeventElement.BUTTON
            )
            openLink(it, urlChat, R.string.str_chat_webview_title)
            return true
        }
        return false
    }

    /**
     * Shows Redirect_Webview as a secondary fragment, found by its class name, with arguments
     * built from the URL and the title string resource.
     */
    fun openLink(context: Context, url: String, titleId: Int) {
        SecondaryFragmentManager.showSecondaryFragment(
                Redirect_Webview::class.java.name,
                Redirect_Webview.getFragmentArguments(url, titleId),
                context
        )
    }

    fun sendEmailTo(
            context: Context?,
            sendTo: Array<String>,
            emailSubject: String,
            emailBody: String,
            uid: String?): Boolean {
        context?.let {
            try {
                // ACTION_SENDTO with a bare "mailto:" URI limits the choice to email apps, and the
                // recipients go in EXTRA_EMAIL as an array.
                val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:")
                    putExtra(Intent.EXTRA_EMAIL, sendTo)
                    putExtra(Intent.EXTRA_SUBJECT, emailSubject)
                    putExtra(Intent.EXTRA_TEXT, emailBody)
                }
                // The KPI event is recorded only once an activity is known to handle the intent,
                // so a device without an email app returns false and logs nothing.
                if (emailIntent.resolveActivity(it.packageManager) != null) {
                    SmapiManager.trackEvent(
                            KPIAppUsage(
                                    SmapiManager.getFilledKPIEvent(),
                                    KPIAppUsage.KPISection.User_Review,
                                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                                    KPIFeature.Enter_Email,
                                    uid
                            ),
                            SmapiManager.UIeventElement.BUTTON
                    )
                    it.startActivity(emailIntent)
                    return true
                }
            }catch (e: Exception) {
                //Error occurred so we return false
            }
        }
        // Reached for a null context, for an intent no app can handle, or when any exception is
        // caught above.
        return false
    }

    /**
     * Exceptions from the store call are not caught here and reach the caller.
     */
    @Throws(Exception::class)
    fun openAppStore(context: Context?) {
        AppStoreUtils.openVodafoneAppOnStore(context)
    }
}
