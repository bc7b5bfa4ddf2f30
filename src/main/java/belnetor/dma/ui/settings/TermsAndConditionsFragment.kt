/*
 * Shows a terms-and-conditions acceptance screen for one of three sections given in the fragment
 * arguments, with tappable terms and privacy links in the description. The section, read in
 * onCreate, decides the title, button text, link set, back handling and what happens on agree. For
 * the app section, agreeing tells navigation the step is done. For the SWAT sections, acceptance
 * is recorded and a SWAT flow starts, either at once or after a data-gathering permission screen.
 * The return from that screen only sets a flag in onActivityResult, and onResume, which runs after
 * it, clears the flag and starts the flow.
 */
package belnetor.dma.ui.settings

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

import com.ixvoza.source.ui.buttons.SourceButton
import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import kotlin.jvm.JvmStatic

import belnetor.dma.BaseActivity
import belnetor.dma.common.log.DMALog
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.nav.DMANavigationCL
import belnetor.dma.core.terms_and_conditions.TermsAndConditionsManager
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.permissions.concretes.PermissionActivity
import belnetor.dma.ui.swat.onboard.SwatFlowUtils
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ViewExt

class TermsAndConditionsFragment : BaseFragment()
{
    /**
     * App selects the app terms; Swat and SwatPreActivation both use the Swat terms type and
     * differ only in which flow starts after agreement.
     */
    enum class Section
    {
        App,
        Swat,
        SwatPreActivation
    }

    /**
     * The tag comes from TermsAndConditionsManager rather than from this fragment, so log lines
     * from here carry that class's name.
     */
    private val TAG = TermsAndConditionsManager.javaClass.name

    /**
     * Stays null when the fragment has no arguments; then every is* check is false, the SWAT texts
     * are shown and agreeing starts no flow.
     */
    private var section : Section? = null

    /**
     * Set when request 102 returns and cleared when consumed, so each permission-screen return
     * starts the flow at most once.
     */
    private var canStartOnboardProcess : Boolean = false

    // **********************************************************************************
    // Methods
    // **********************************************************************************

    companion object
    {
        @JvmStatic
        fun newInstance(section: Section) : TermsAndConditionsFragment
        {
            return TermsAndConditionsFragment().apply {
                // The arguments built here are the only place onCreate reads the section from.
                arguments = getFragmentArguments(section)
            }
        }

        @JvmStatic
        fun getFragmentArguments(section: Section): Bundle
        {
            val args = Bundle()
            // The "arg1" key must match the one read in onCreate.
            args.putSerializable("arg1", section)
            return args
        }
    }

    /**
     * Called from onResume; the flag is reset before starting the flow so that later resumes do
     * not start it again.
     */
    private fun handleOnActivityResultRequest() {
        if (canStartOnboardProcess) {
            canStartOnboardProcess = false
            startSuperWiFiFlow(section)
        }
    }

    /**
     * Acceptance is recorded first, then exactly one path is taken: Phoenix Lite hands control to
     * navigation, the data-gathering page is shown, or the flow starts directly.
     */
    private fun onAgreeClickedSwatOnBoarding()
    {
        // mark the user as having accepted the last version of the T&C
        TermsAndConditionsManager.userAcceptNewSwatTermsAndConditionsVersion()

        if (AppConfigurator.isPhoenixLiteEnabled()) {
            DMANavigationCL.getInstance().phoenixLiteUserCompleteTermsAndConditions()
            return
        }

        if (AppConfigurator.mustUserShowDataGatheringPageDuringInAppSwatOnboarding())
        {
            val intent = Intent(context, PermissionActivity::class.java)
            intent.putExtras(PermissionActivity.getDataGatheringPermission())
            // Request code 102 must match the check in onActivityResult, which is what later lets
            // onResume start the flow.
            startActivityForResult(intent, 102)
        }
        else
        {
            startSuperWiFiFlow(section)
        }
    }

    /**
     * Only Swat and SwatPreActivation start anything; App or a null section does nothing.
     */
    private fun startSuperWiFiFlow(section: Section?) {
        if (section == Section.Swat)
            startSuperWiFiActiveOnboarding()
        else if (section == Section.SwatPreActivation)
            startSwatPreActivationFlow()
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        if (arguments != null)
            // When arguments exist they must hold a Section under "arg1"; a missing value makes
            // this non-null cast throw.
            section = (arguments!!.getSerializable("arg1") as Section)
    }

    /**
     * Phoenix Lite reports this screen under Super_Wifi_Onboarding; every other configuration
     * reports Onboarding.
     */
    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        if (AppConfigurator.isPhoenixLiteEnabled())
            return KPIAppUsage.KPISection.Super_Wifi_Onboarding

        return KPIAppUsage.KPISection.Onboarding
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)

        DMALog.d(TAG, "onActivityResult -> request code from fragment: $requestCode")
        // Any result code counts, so the flow is queued whether or not the permission screen
        // reported success.
        if (requestCode == 102)
            canStartOnboardProcess = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val layout = inflater.inflate(R.layout.terms_and_conditions_fragment_layout, container, false)

        val termsAndConditionsButton = layout.findViewById<SourceButton>(R.id.terms_and_conditions_button)
        val termsAndConditionsTitle = layout.findViewById<AppCompatTextView>(R.id.terms_and_conditions_title)
        val termsAndConditionsDesc = layout.findViewById<AppCompatTextView>(R.id.terms_and_conditions_desc)
        val termsAndConditionsImage = layout.findViewById<AppCompatImageView>(R.id.terms_and_conditions_image)

        // LinkMovementMethod makes the clickable spans in the description respond to taps; the
        // transparent highlight removes the tap highlight.
        termsAndConditionsDesc.movementMethod = LinkMovementMethod.getInstance()
        termsAndConditionsDesc.highlightColor = ResourcesCompat.getColor(resources, R.color.src_transparent, null)

        // change link color to primary
        termsAndConditionsDesc.setLinkTextColor(ResourcesCompat.getColor(resources, R.color.primary_txt, null))

        // Links are only built when the host is a BaseActivity, since the click listeners come
        // from it; otherwise the description keeps its layout text.
        if (activity is BaseActivity)
        {
            // For example, SwatPreActivation or a null section both give Type.Swat, so they show
            // the same terms and privacy links.
            val type = if (section == Section.App)
                TermsAndConditionsManager.Type.App
            else
                TermsAndConditionsManager.Type.Swat

            // Each listener is given its own URL, the webview title and whether a PDF version is
            // configured, one for the terms link and one for the privacy link.
            termsAndConditionsDesc.text = TermsAndConditionsManager.generateFragmentTextSpannable(
                    (activity as BaseActivity).baseContext,
                    type,
                    (activity as BaseActivity).getTCAndPSOnLinkClickedListener(
                            TermsAndConditionsManager.getTermsAndConditionsUrl(type),
                            R.string.str_terms_and_conditions_webview_title,
                            AppConfigurator.hasPdfTermsAndConditionUrl()
                    ),
                    (activity as BaseActivity).getTCAndPSOnLinkClickedListener(
                            TermsAndConditionsManager.getPrivacyStatementUrl(type),
                            R.string.str_privacy_statement_webview_title,
                            AppConfigurator.hasPdfPrivacyStatementUrl()
                    )
            )
        }

        // Every non-App section, including null, takes the SWAT branch below.
        if (isAppTermsAndConditions()) {
            termsAndConditionsTitle.text = getString(R.string.str_terms_and_conditions_app_title)
            termsAndConditionsButton.setup(SourceButtonType.Primary, R.string.str_terms_and_conditions_app_button)
            termsAndConditionsButton.setOnClickListener { onAgreeClickedAppOnBoarding() }
            termsAndConditionsButton.setIdForAutomaticTests("at_terms_and_conditions_app_button")
            ViewExt.setViewIdForAutomaticTest(termsAndConditionsDesc,"at_terms_and_conditions_app_url")
            ViewExt.setViewIdForAutomaticTest(termsAndConditionsTitle,"at_terms_and_conditions_app_title")
            ViewExt.setViewIdForAutomaticTest(termsAndConditionsImage,"at_terms_and_conditions_app_image")
        } else {
            termsAndConditionsTitle.text = getString(R.string.str_terms_and_conditions_swat_title)
            termsAndConditionsButton.setup(SourceButtonType.Primary, R.string.str_terms_and_conditions_swat_button)
            termsAndConditionsButton.setOnClickListener {
                // The KPI event is sent before acceptance is recorded, on every tap, even if later
                // navigation does not happen.
                SmapiManager.trackEvent(
                        KPIAppUsage(
                                SmapiManager.getFilledKPIEvent(),
                                KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                                KPIAppUsage.KPIEnteringMode.Within_Feature,
                                KPIFeature.SW_Accept_Terms_And_Conditions,
                                null),
                        SmapiManager.UIeventElement.BUTTON)

                onAgreeClickedSwatOnBoarding()
            }
            termsAndConditionsButton.setIdForAutomaticTests("at_terms_and_conditions_swat_button")
            ViewExt.setViewIdForAutomaticTest(termsAndConditionsDesc,"at_terms_and_conditions_swat_url")
            ViewExt.setViewIdForAutomaticTest(termsAndConditionsTitle,"at_terms_and_conditions_swat_title")
            ViewExt.setViewIdForAutomaticTest(termsAndConditionsImage,"at_terms_and_conditions_swat_image")
        }

        return layout
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig?
    {
        // The screen starts with no toolbar back icon; onResume may switch it to a back icon for
        // the SWAT sections.
        return FragmentUiConfig(0, 0, false, FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON, false, null, this)
    }

    override fun onResume()
    {
        super.onResume()

        // the SWAT sections show a back icon, except in Phoenix Lite
        if ((isSwatActiveTermsAndConditions() || isSwatPreActivationTermsAndConditions())
            && !AppConfigurator.isPhoenixLiteEnabled())
            onBackButtonUpdate(FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON)

        // Runs after the toolbar update so a pending permission-screen result starts the flow once
        // the fragment is visible again.
        handleOnActivityResultRequest()
    }

    private fun isAppTermsAndConditions() : Boolean
    {
        return section == Section.App
    }

    private fun isSwatActiveTermsAndConditions() : Boolean
    {
        return section == Section.Swat
    }

    private fun isSwatPreActivationTermsAndConditions() : Boolean
    {
        return section == Section.SwatPreActivation
    }

    /**
     * This is the whole app-section agree path; no acceptance version is recorded here, unlike the
     * SWAT path.
     */
    private fun onAgreeClickedAppOnBoarding()
    {
        // notify navigation that the user completed the T&C
        DMANavigationCL.getInstance().userCompleteTermsAndConditions()
    }

    private fun startSuperWiFiActiveOnboarding() {
        // Without an attached context the flow is silently not started.
        context?.let {
            SwatFlowUtils.startSwatActiveFlow(it)
        }
    }

    private fun startSwatPreActivationFlow() {
        context?.let {
            // The second argument is always true from this screen.
            SwatFlowUtils.startPreActivationFlow(it, true)
        }
    }

    /**
     * Errors are ignored on this screen.
     */
    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int)
    {
        // no specific action
    }

    override fun onRefreshRequired(): Disposable?
    {
       // No refresh work exists, so no Disposable is returned.
       return null
    }

    override fun getOnDialogFragmentListener() : OnDialogFragmentListener?
    {
        return null
    }

    override fun currentFragmentClass() : Class <TermsAndConditionsFragment>
    {
        return TermsAndConditionsFragment::class.java
    }

    override fun currentFragmentSmapiName(): String {
        return "Terms and conditions acceptance screen"
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION) {}

    /**
     * Returns true for the SWAT sections when isPhoenixFullVersion holds, which per the existing
     * comment keeps the user on this screen; every other case returns false.
     */
    override fun onBackButtonPressed(): Boolean
    {
        if ((isSwatActiveTermsAndConditions() || isSwatPreActivationTermsAndConditions())
                && AppConfigurator.isPhoenixFullVersion()) {
            // do not leave the SWAT sections in the Phoenix full version
            return true
        }

        return false
    }
}
