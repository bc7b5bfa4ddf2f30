/*
 * Error screen for the MIC code web page that fills in the ErrorFragment hooks with its analytics
 * section and screen name, button labels and click actions. Reload opens MICCode_Webview in place
 * of this fragment. Back instead goes to the discovery onboarding fragment, replacing the main
 * one.
 */
package belnetor.dma.ui.webview.concretes.error_fragments

import android.view.View
import com.ixvoza.superconnect.R
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.ui.onboarding.firstonboard.DiscoveryOnboardingFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.webview.abstracts.ErrorFragment
import belnetor.dma.ui.webview.concretes.webview_fragments.MICCode_Webview

class MICCode_Error : ErrorFragment() {

    //region INTERFACE

    override fun getSmapiKPISection(): KPIAppUsage.KPISection { return KPIAppUsage.KPISection.Onboarding }

    override fun currentFragmentSmapiName(): String { return "Insert MIC code error screen" }

    override fun currentFragmentClass(): Class<MICCode_Error> { return MICCode_Error::class.java }

    override fun reloadButtonText(): Int { return R.string.str_mic_code_web_page_error_reload_button_text }

    override fun backButtonText(): Int { return R.string.str_mic_code_web_page_error_back_button_text }

    override fun createReloadClickListener(): View.OnClickListener { return View.OnClickListener { SecondaryFragmentManager.showSecondaryFragment(MICCode_Webview::class.java.name, null, SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_CURRENT, context) } }

    override fun createBackClickListener(): View.OnClickListener { return View.OnClickListener { returnToDiscovery() } }

    //endregion

    //region PRIVATE INTERFACE

    private fun returnToDiscovery() {
        // Differs from the reload action only in the target fragment and in using REPLACE_MAIN
        // instead of REPLACE_CURRENT.
        SecondaryFragmentManager.showSecondaryFragment(DiscoveryOnboardingFragment::class.java.name, null, SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN, context)
    }

    //endregion

    //region UI

    private var uiConfig : FragmentUiConfig? = null
    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        // Built on the first request and cached, so every later call returns the same instance;
        // the !! below holds because the field is assigned just before when still null.
        if( uiConfig == null ) uiConfig = FragmentUiConfig(0, 0, true, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, false, null, this)
        return uiConfig!!
    }

    //endregion
}
