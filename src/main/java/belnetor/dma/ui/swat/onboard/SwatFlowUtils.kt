/*
 * Starts the SWAT onboarding flows by choosing which secondary fragment to show and with what
 * arguments, then starting the matching SwatUIHandler process, and builds two onboarding popups.
 * startSwatFlowByType dispatches on FlowType. The active and passive-plus paths show
 * SwatWaitingFragment and then call startOnboardProcess. The pre-activation path shows either the
 * merge-SSID preview or extender model selection. In every start method the fragment is shown
 * before the handler process is started. The only state kept in this singleton is the last Phoenix
 * Lite OTT popup it created.
 */
package belnetor.dma.ui.swat.onboard

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.fragment.app.FragmentManager

import com.ixvoza.superconnect.R

import belnetor.dma.common.log.DMALog
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.comm.CpeWifiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.swat.SwatUIHandler
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.ui.swat.SwatWaitingFragment
import belnetor.dma.ui.swat.pre_activation_flow.SwatPreActivationChooseExtenderFragment
import belnetor.dma.ui.swat.pre_activation_flow.SwatPreActivationWaitingFragment
import belnetor.dma.ui.swat.wifi_improvements.SWMergeSsidPreviewFragment
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.DMADialogPopup

object SwatFlowUtils {
    private const val TAG = "SwatFlowUtils"

    /**
     * Holds the popup most recently built by showTurnOffRouterWiFiPhoenixLiteOTTPopup and is
     * overwritten on every call. As a field of a singleton object, it keeps referencing the dialog
     * after that call returns.
     */
    private var turnOffRouterWiFiPhoenixLiteOTTPopup: DMADialogPopup? = null

    /**
     * Each value maps to one start method in startSwatFlowByType.
     */
    enum class FlowType {
        SwatActive, SwatPassivePlus, SwatPreActivation
    }

    /**
     * Tells showTurnOffRouterWiFiPhoenixLiteOTTPopup which SectionsId to give the dialog.
     */
    enum class OttSetSsidAndPwdEnterPoint {
        Authentication, ExtenderParing
    }

    /**
     * replaceCurrent only reaches the pre-activation path; the active and passive-plus flows
     * ignore it.
     */
    fun startSwatFlowByType(context: Context, flowType: FlowType, replaceCurrent: Boolean = false) {
        when (flowType) {
            FlowType.SwatActive -> startSwatActiveFlow(context)
            FlowType.SwatPassivePlus -> startSwatPassivePlusFlow(context)
            FlowType.SwatPreActivation -> startPreActivationFlow(context, replaceCurrent)
        }
    }

    /**
     * The detecting event is always tracked first, and the waiting type is then picked from two
     * feature flags.
     */
    fun startSwatActiveFlow(context: Context) {
        val fragmentName: String = SwatWaitingFragment::class.java.name
        var args: Bundle?
        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.SW_Detecting_Super_WiFi, null
            ), SmapiManager.UIeventElement.NA
        )
        // Example: with neither the discovery-message feature nor Phoenix Lite enabled, a second
        // router-pairing event is tracked and the screen opens in RouterPairing. If either flag is
        // on, it opens in DetectingSwat with only the first event tracked.
        if (!AppConfigurator.hasSwatAgentDiscoveryMessageFeature() && !AppConfigurator.isPhoenixLiteEnabled()) {
            SmapiManager.trackEvent(
                KPIAppUsage(
                    SmapiManager.getFilledKPIEvent(),
                    KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                    KPIFeature.SW_Router_Pairing, null
                ), SmapiManager.UIeventElement.NA
            )
            args = SwatWaitingFragment.getFragmentArguments(SwatWaitingFragment.SwatWaitingType.RouterPairing, null)
        } else {
            args = SwatWaitingFragment.getFragmentArguments(SwatWaitingFragment.SwatWaitingType.DetectingSwat, null)
        }
        SecondaryFragmentManager.showSecondaryFragment(fragmentName, args, context)
        SwatUIHandler.startOnboardProcess()
    }

    /**
     * Same show-then-start order as the active flow, but the waiting type is fixed to PassivePlus
     * and no KPI event is sent.
     */
    fun startSwatPassivePlusFlow(context: Context) {
        val fragmentName: String = SwatWaitingFragment::class.java.name
        val args: Bundle = SwatWaitingFragment.getFragmentArguments(SwatWaitingFragment.SwatWaitingType.PassivePlus, null)
        SecondaryFragmentManager.showSecondaryFragment(fragmentName, args, context)
        SwatUIHandler.startOnboardProcess()
    }

    /**
     * Opens the pre-activation waiting screen in its Authentication phase but starts the general
     * onboard process. The CheckingControlMode variant below starts the pre-activation process
     * instead.
     */
    fun startSwatPreActivationFromAuthentication(context: Context) {
        val fragmentName: String = SwatPreActivationWaitingFragment::class.java.name
        val args =
            SwatPreActivationWaitingFragment.getFragmentArguments(SwatPreActivationWaitingFragment.SwatPreActivationPhase.Authentication)
        SecondaryFragmentManager.showSecondaryFragment(fragmentName, args, context)
        SwatUIHandler.startOnboardProcess()
    }

    /**
     * context may be null here and is passed through unchanged to SecondaryFragmentManager.
     */
    fun startSwatPreActivationFromCheckingControlMode(context: Context?) {
        val fragmentName: String = SwatPreActivationWaitingFragment::class.java.name
        val args =
            SwatPreActivationWaitingFragment.getFragmentArguments(SwatPreActivationWaitingFragment.SwatPreActivationPhase.CheckingControlMode)
        SecondaryFragmentManager.showSecondaryFragment(fragmentName, args, context)
        SwatUIHandler.startPreActivationProcess()
    }

    fun startPreActivationFlow(context: Context, replaceCurrent: Boolean) {
        // The merge preview is shown only when the merge feature is on and the main Wi-Fi is
        // currently split. In that branch replaceCurrent is not used.
        if (AppConfigurator.hasSwatMergeSsidFeature() && CpeWifiManager.isCurrentMainWiFiSplitted()) {
            SecondaryFragmentManager.showSecondaryFragment(
                SWMergeSsidPreviewFragment::class.java.name,
                SWMergeSsidPreviewFragment.getFragmentArguments(SWMergeSsidPreviewFragment.MergeSection.SwatPreActivation),
                context
            )
        } else {
            startExtenderPairingForPreActivationFlow(context, replaceCurrent)
        }
    }

    fun startExtenderPairingForPreActivationFlow(context: Context?, replaceCurrent: Boolean) {
        SwatPreActivationChooseExtenderFragment.startAndManageExtenderModelSelection(context, replaceCurrent)
    }

    fun showStartPassivePlusAuthFlowPopup(context: Context, supportFragmentManager: FragmentManager) {
        val textClickable: String = context.getString(R.string.str_passiveplus_auth_popup_learnmore)
        val textStandard: String = context.getString(R.string.str_passiveplus_auth_popup_desc)
        // The clickable part follows two newlines after the description, so the link reads as its
        // own paragraph.
        val popupText = "$textStandard\n\n$textClickable"
        val spanBuilder = SpannableString(popupText)
        val dlg: DMADialogPopup = DMADialogPopup.newInstance(
            SectionsId.PASSIVE_PLUS_AUTH,
            R.string.str_passiveplus_auth_popup_title,
            spanBuilder,
            R.string.str_passiveplus_auth_popup_confirm_button,
            true,
            R.drawable.ic_big_boost,
            R.color.primary_txt
        )
        // Example: a 40-character description and a 10-character link give a 52-character text.
        // The span then runs from 40 to 52, covering both newlines and the link.
        val startInd: Int = textStandard.length
        val endInd: Int = popupText.length
        val span: ClickableSpan = object : ClickableSpan() {
            // Keeps the base link styling, then removes the underline and draws the link in bold.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.typeface = Typeface.DEFAULT_BOLD
            }

            override fun onClick(view: View) {
                openLearnMoreAboutPassivePlusAuthentication(context)
            }
        }
        // With EXCLUSIVE_INCLUSIVE, text inserted at the span's end would join the span, but text
        // inserted at its start would not.
        spanBuilder.setSpan(span, startInd, endInd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        dlg.show(supportFragmentManager, "swat_passive_plus_auth_flow_popup")
        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.PassivePlusAuthenticationPopupOpened, null
            ),
            SmapiManager.UIeventElement.NA
        )
        // Records that the user has been shown this popup, after it is shown and tracked.
        AppConfigurator.userShownStartPassivePlusAuthFlowPopup()
    }

    /**
     * Tracks the tap as a BUTTON event, then opens the learn-more screen with no arguments.
     */
    private fun openLearnMoreAboutPassivePlusAuthentication(context: Context) {
        SmapiManager.trackEvent(
            KPIAppUsage(
                SmapiManager.getFilledKPIEvent(),
                KPIAppUsage.KPISection.Super_Wifi,
                KPIAppUsage.KPIEnteringMode.Within_Feature,
                KPIFeature.OpenLearnMorePassivePlusAuthentication, null
            ), SmapiManager.UIeventElement.BUTTON
        )
        SecondaryFragmentManager.showSecondaryFragment(SwatPassivePlusLearnMoreFragment::class.java.name, null, context)
    }

    fun showTurnOffRouterWiFiPhoenixLiteOTTPopup(
        ottEnterPoint: OttSetSsidAndPwdEnterPoint?,
        ctx: Context?,
        fm: FragmentManager
    ) {
        DMALog.d(TAG, "ott enter point: " + ottEnterPoint)
        val ttl: Int = R.string.str_swat_extender_wifi_ssid_pwd_almost_done_last_popup_title
        val msg: String?
        val btnTxt: Int
        // Without a context the message is null. The title and OK button stay the same either way.
        if (ctx != null) {
            msg = ctx.getString(R.string.str_swat_extender_wifi_ssid_pwd_almost_done_last_popup_description)
            btnTxt = R.string.custom_dialog_ok
        } else {
            msg = null
            btnTxt = R.string.custom_dialog_ok
        }
        val sectionId: SectionsId
        // Any value other than Authentication, including null, selects the
        // after-extender-installation section.
        if (ottEnterPoint == OttSetSsidAndPwdEnterPoint.Authentication) {
            sectionId = SectionsId.PHOENIX_LITE_SET_SSID_AND_PWD_AFTER_AUTHENTICATION
        } else  // OttSetSsidAndPwdEnterPoint.ExtenderParing
        {
            sectionId = SectionsId.PHOENIX_LITE_SET_SSID_AND_PWD_AFTER_EXTENDER_INSTALLATION
        }
        // Replaces any earlier instance in the field, then shows the new one under a fixed tag
        // when newInstance returned non-null.
        turnOffRouterWiFiPhoenixLiteOTTPopup = DMADialogPopup.newInstance(sectionId, ttl, msg, btnTxt, 0)
        if (turnOffRouterWiFiPhoenixLiteOTTPopup != null) {
            turnOffRouterWiFiPhoenixLiteOTTPopup!!.show(fm, "ott_update_popup")
        }
    }
}
