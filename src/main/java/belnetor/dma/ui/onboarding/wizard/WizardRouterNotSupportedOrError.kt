/*
 * Shows the onboarding dead-end screen, where one ErrorType passed in the arguments picks the
 * image, texts, button visibility and click actions. A caller builds the arguments with
 * getFragmentArguments. onCreate reads the type back, then onCreateView inflates the layout, binds
 * the views, runs setupErrorType and tags the views for automated tests. onResume sets the toolbar
 * menu for the same type. Toolbar actions come back through onUiUserAction, which may open a popup
 * whose cancel callback returns to HomeFragment_new. Only the CocusOnboardingRouterError case
 * reads the stored discovery response and CPE exception flags from CpeCommunicationManager.
 */
package belnetor.dma.ui.onboarding.wizard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.ixvoza.source.ui.buttons.SourceButton
import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R
import io.reactivex.disposables.Disposable
import belnetor.dma.common.log.DMALog
import belnetor.dma.common.utils.CommonFunction
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.comm.CpeCommunicationManager
import belnetor.dma.core.conf.SecureConfigurationsManager
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.ui.home.new_home.HomeFragment_new
import belnetor.dma.ui.onboarding.BaseOnboardingFragment
import belnetor.dma.ui.onboarding.firstonboard.CompanionObjectOnboardingIssuesFactory
import belnetor.dma.ui.onboarding.firstonboard.DiscoveryOnboardingFragment
import belnetor.dma.ui.onboarding.firstonboard.IssueType
import belnetor.dma.ui.onboarding.firstonboard.OnboardingIssuesFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.LinkUtils
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.DMADialogPopup
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ProgressMonitoring
import belnetor.dma.ui.utils.views.ViewUtils

/**
 * Fragment shown when a dead-end error happened during the discovery.
 * Fallback if shown if the customer has Vox 1.5.
 */
class WizardRouterNotSupportedOrError : BaseOnboardingFragment(), OnDialogFragmentListener {

    /**
     * Container that holds both action buttons; the buttons are looked up inside it, so if it is
     * absent both stay null and every ?. call on them does nothing.
     */
    private var actionButtons : ConstraintLayout? = null

    // Views
    var image: AppCompatImageView? = null
        private set
    var title: AppCompatTextView? = null
        private set
    var desc: AppCompatTextView? = null
        private set

    /**
     * Readable from outside but set only in onCreateView; each ErrorType branch sets the
     * visibility of both buttons itself, and a case that leaves one untouched keeps whatever the
     * layout declared.
     */
    var buttonTop: SourceButton? = null
        private set
    var buttonBottom: SourceButton? = null
        private set
    var clickableBottomText: AppCompatTextView? = null
        private set

    /**
     * Stays null when no arguments were given; then setupErrorType does nothing, updateMenuIcon
     * falls to its else branch, and onBackButtonPressed returns false.
     */
    private var errorType: ErrorType? = null

    /**
     * Only setupErrorCodeView changes its visibility or text, so for every type except
     * CocusOnboardingRouterError it keeps the layout's default state.
     */
    private var errorCodeText : AppCompatTextView? = null

    /**
     * Stored as a Serializable under the "arg1" key, and its constant name is written to the log
     * when the view is created.
     */
    enum class ErrorType {
        UnsupportedRouter,
        Vox15,
        NotAVox,
        UnsupportedExtender,
        CocusOnboardingRouterError,
        SwatPreActivationError,
        SwatAgentDiscoveryError,
    }

    private var uiConfig: FragmentUiConfig? = null


    companion object {
        /**
         * Packs the type under "arg1", the same key onCreate reads, so the two keys must be
         * changed together.
         */
        @JvmStatic
        fun getFragmentArguments(errorType: ErrorType): Bundle {
            return Bundle().apply {
                putSerializable("arg1", errorType)
            }
        }
    }

    /**
     * Built on the first call and cached, so later calls return the same instance with this
     * fragment passed as its last argument.
     */
    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        if (uiConfig == null) {
            uiConfig = FragmentUiConfig(0, 0, false, FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON, false, null, this)
        }

        return uiConfig!!
    }


    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the toolbar menu for errorType is applied again each time the
        // fragment comes back to the foreground.
        updateMenuIcon()
    }

    override fun defaultProgressMonitoringValue(): ProgressMonitoring.ProgressStep {
        return ProgressMonitoring.ProgressStep.Hidden
    }

    override fun currentFragmentClass(): Class<WizardRouterNotSupportedOrError> {
        return WizardRouterNotSupportedOrError::class.java
    }

    override fun currentFragmentSmapiName(): String {
        return "Dead ends screen"
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.Onboarding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so errorType is already set when setupErrorType and
        // setAutomaticIds read it.
        arguments?.let {
            errorType = it.getSerializable("arg1") as ErrorType
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val fragView = inflater.inflate(R.layout.fragment_wizard_router_not_supported, container, false)

        image = fragView.findViewById(R.id.image)
        title = fragView.findViewById(R.id.title)
        desc = fragView.findViewById(R.id.description)
        clickableBottomText = fragView.findViewById(R.id.clickable_bottom_text)
        errorCodeText = fragView.findViewById(R.id.error_code_text)

        // The two buttons are looked up through this container rather than through fragView.
        actionButtons = fragView.findViewById(R.id.action_buttons)
        buttonTop = actionButtons?.findViewById(R.id.action_button_top)
        buttonBottom = actionButtons?.findViewById(R.id.action_button_bottom)

        DMALog.d("WizardRouterNotSupported", "Dead ends with error: ${errorType?.name}")

        // Needs the views bound above. Because it runs during view creation, the Cocus case reads
        // the discovery response as it stands at that moment.
        setupErrorType()
        setAutomaticIds()

        return fragView
    }

    /**
     * Only UnsupportedExtender gets the extender IDs for title and description; every other type,
     * including null, gets the router ones, and the remaining four IDs are the same for all types.
     */
    private fun setAutomaticIds(){
        if (errorType == ErrorType.UnsupportedExtender){
            ViewUtils.setInfoForAutomaticTest(title, "at_swat_no_extender_top_label")
            ViewUtils.setInfoForAutomaticTest(desc, "at_swat_no_extender_bottom_label")
        }else {
            ViewUtils.setInfoForAutomaticTest(title, "at_onboarding_no_router_top_label")
            ViewUtils.setInfoForAutomaticTest(desc, "at_onboarding_no_router_bottom_label")
        }
        ViewUtils.setInfoForAutomaticTest(clickableBottomText, "at_generic_error_clickable_bottom_text")
        ViewUtils.setInfoForAutomaticTest(buttonTop, "at_generic_error_top_button")
        ViewUtils.setInfoForAutomaticTest(buttonBottom, "at_generic_error_bottom_button")
        ViewUtils.setInfoForAutomaticTest(errorCodeText, "at_generic_error_code_button")


    }

    /**
     * Picks the error line from the stored discovery response. A null response hides it. An
     * error_response whose err is not -1 shows the error code. Otherwise a non-zero http_code is
     * shown. Otherwise it is hidden. For example, err = -1 with http_code = 404 fills the
     * http-code string with "404".
     */
    private fun setupErrorCodeView() {
        val discoveryResponse = CpeCommunicationManager.getDiscoveryResponse();

        if (discoveryResponse == null) {
            errorCodeText?.isVisible = false
            return;
        } else {
            errorCodeText?.isVisible = true
        }

        // The click listener is attached whenever a response exists, before the text is chosen, so
        // it is also set in the case where the line ends up hidden.
        showRouterIssues(IssueType.ROUTERNOTSUPPORTED);
        if (discoveryResponse.error_response != null && discoveryResponse.error_response.err != -1) {

            errorCodeText?.let {
                it.text = String.format(getString(R.string.str_onboarding_router_error_code), discoveryResponse.error_response.err.toString())
            }

        } else if (discoveryResponse.http_code != 0) {

            errorCodeText?.let {
                it.text = String.format(getString(R.string.str_onboarding_router_http_code), discoveryResponse.http_code.toString())
            }

        } else {
            errorCodeText?.isVisible = false
        }
    }

    /**
     * img_router_fail is set first as the default image, and some branches replace it. Each branch
     * sets the title and description; clickableBottomText is touched only in the Cocus branch.
     */
    private fun setupErrorType() {
        errorType?.let {
            image?.setImageResource(R.drawable.img_router_fail)
            when (it) {
                ErrorType.UnsupportedRouter -> {
                    title?.setText(getString(R.string.str_deadends_unsupportedRouter_title))
                    desc?.setText(getString(R.string.str_deadends_unsupportedRouter_description))
                    // Neither button is shown here, so the only way out is the toolbar.
                    buttonTop?.isVisible = false
                    buttonBottom?.isVisible = false
                }

                ErrorType.Vox15 -> {
                    title?.setText(getString(R.string.str_deadends_vox15_unsupported_title))
                    desc?.setText(getString(R.string.str_deadends_vox15_unsupported_description))

                    buttonBottom?.isVisible = true
                    buttonTop?.isVisible = false
                    buttonBottom?.setup(
                        SourceButtonType.Secondary,
                        R.string.str_deadends_vox15_unsupported_button_title
                    )
                    // Records a webview KPI event first, then opens the webview through
                    // CommonFunction with this fragment.
                    buttonBottom?.setOnClickListener {
                        SmapiManager.trackEvent(
                            KPIAppUsage(
                                SmapiManager.getFilledKPIEvent(),
                                KPIAppUsage.KPISection.Onboarding,
                                KPIAppUsage.KPIEnteringMode.Within_Feature,
                                KPIFeature.Onboarding_Open_Webview,
                                null
                            ), SmapiManager.UIeventElement.BUTTON
                        )
                        CommonFunction.openVodafoneStationWebview(this)
                    }
                }

                ErrorType.NotAVox -> {
                    title?.setText(getString(R.string.str_deadends_vox25_30required_title))
                    desc?.setText(getString(R.string.str_deadends_vox25_30required_description))

                    buttonBottom?.isVisible = false
                    buttonTop?.isVisible = true
                    buttonTop?.setup(
                        SourceButtonType.Tertiary,
                        R.string.str_deadends_unsupportedRouter_button_title
                    )

                    // The top button opens the ROUTERNOTSUPPORTED issue list, the same list the
                    // toolbar info action opens through onUiUserAction.
                    showRouterNotSupportedIssues()
                }

                ErrorType.UnsupportedExtender -> {
                    image?.setImageResource(R.drawable.swat_extender_not_supported)
                    title?.setText(getString(R.string.str_swat_extender_not_compatible_title))
                    desc?.setText(getString(R.string.str_swat_extender_not_compatible_desc))
                    buttonTop?.isVisible = false
                    buttonBottom?.isVisible = false
                }
                ErrorType.CocusOnboardingRouterError -> {
                    // Runs first so the error line is set up before the texts; the branches below
                    // never touch errorCodeText, so its state holds.
                    setupErrorCodeView()

                    image?.setImageResource(R.drawable.thumb_down)
                    // The flags are checked in order, so if both the not-supported and the
                    // contract flags are set, the not-supported texts win. Any other exception
                    // falls to the generic branch.
                    if(CpeCommunicationManager.isCPEExceptionRouterNotSupported()){
                        // Router not supported
                        title?.setText(getString(R.string.str_onboarding_router_error_title_not_supported))
                        desc?.setText(getString(R.string.str_onboarding_router_error_description_not_supported))
                        clickableBottomText?.isVisible = false
                        buttonTop?.isVisible = false

                        buttonBottom?.isVisible = true
                        buttonBottom?.setup(SourceButtonType.Primary, R.string.str_onboarding_router_not_supported_error_bottom_button)

                        buttonBottom?.setOnClickListener {
                            // Restarts the router wizard through DiscoveryOnboardingFragment,
                            // using the current context.
                            DiscoveryOnboardingFragment.openRouterWizard(context = context)
                        }

                    } else  if(CpeCommunicationManager.isCPEExceptionContractOrSubscriptionNotFound()) {
                        // Contract or subscription not found
                        title?.setText(getString(R.string.str_onboarding_router_error_title_contract_not_found))
                        desc?.setText(getString(R.string.str_onboarding_router_error_description_contract_not_found))
                        clickableBottomText?.isVisible = true
                        clickableBottomText?.let {
                            it.text = getString(R.string.str_onboarding_router_error_clickable_bottom_text_contract_not_found)
                            it.setOnClickListener {

                                SmapiManager.trackEvent(
                                    KPIAppUsage(
                                        SmapiManager.getFilledKPIEvent(),
                                        KPIAppUsage.KPISection.Onboarding,
                                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                                        KPIFeature.Onboarding_Open_Webview,
                                        null
                                    ), SmapiManager.UIeventElement.BUTTON
                                )

                                // Opens the add-contract URL from the secure configuration,
                                // reusing the link text as the webview title.
                                LinkUtils.openLinkInWebviewActivity(
                                    context = context,
                                    SecureConfigurationsManager.getInstance().addContractUrl,
                                    R.string.str_onboarding_router_error_clickable_bottom_text_contract_not_found
                                )
                            }
                        }
                        buttonTop?.isVisible = false


                        buttonBottom?.isVisible = true
                        buttonBottom?.setup(SourceButtonType.Primary, R.string.str_onboarding_router_error_bottom_button)
                        buttonBottom?.setOnClickListener {

                            SmapiManager.trackEvent(
                                KPIAppUsage(
                                    SmapiManager.getFilledKPIEvent(),
                                    KPIAppUsage.KPISection.Onboarding,
                                    KPIAppUsage.KPIEnteringMode.Within_Feature,
                                    KPIFeature.Onboarding_Open_Webview,
                                    null
                                ), SmapiManager.UIeventElement.BUTTON
                            )

                            // Records the same KPI event as the link above, then opens the
                            // customer support URL in the webview.
                            LinkUtils.openLinkInWebviewActivity(context = context, SecureConfigurationsManager.getInstance().customerSupportUrl, R.string.str_customer_support_webview_title)
                        }
                    } else {
                        // Something went wrong
                        title?.setText(getString(R.string.str_onboarding_router_error_title_something_wrong))
                        desc?.setText(getString(R.string.str_onboarding_router_error_description_something_wrong))

                        clickableBottomText?.isVisible = false

                        buttonTop?.isVisible = true
                        buttonBottom?.isVisible = false
                        buttonTop?.setup(SourceButtonType.Tertiary,  R.string.str_onboarding_router_error_top_button)

                        // The generic case lets the top button open the router issue list and logs
                        // an error, because no known cause matched.
                        showRouterNotSupportedIssues()

                        DMALog.e("WizardRouterNotSupported", "Error not handled. Something is wrong")
                    }
                }
                ErrorType.SwatPreActivationError -> {
                    image?.setImageResource(R.drawable.thumb_down)

                    title?.setText(getString(R.string.str_swat_pre_activation_failed_title))
                    desc?.setText(getString(R.string.str_swat_pre_activation_failed_subtitle))

                    // Common need help issue
                    buttonTop?.let {
                        it.isVisible = true
                        it.setup(
                            SourceButtonType.Tertiary,
                            R.string.str_swat_pre_activation_failed_common_issue_button
                        )
                        // buttonTop?. here points to the same view as it. The click builds the
                        // SWAT_PRE_ACTIVATION issue list through the factory and shows it as a
                        // secondary fragment.
                        buttonTop?.setOnClickListener {
                            val list = CompanionObjectOnboardingIssuesFactory.createIssues(
                                context,
                                IssueType.SWAT_PRE_ACTIVATION
                            )
                            SecondaryFragmentManager.showSecondaryFragment(
                                OnboardingIssuesFragment::class.java.name,
                                OnboardingIssuesFragment.getFragmentArguments(list), context
                            )
                        }
                    }
                    buttonBottom?.let {
                        it.isVisible = true
                        it.setup(SourceButtonType.Primary, R.string.str_swat_pre_activation_failed_customer_care_button)
                        buttonBottom?.setOnClickListener {

                            // The external support link opens only while a context is available.
                            context?.let {
                                LinkUtils.openExternalLink(it, SecureConfigurationsManager.getInstance().swatPreActivationSupportUrl)
                            }


                        }
                    }
                }
                // No buttons are shown. The close icon set in updateMenuIcon sends the user home
                // through onUiUserAction.
                ErrorType.SwatAgentDiscoveryError -> {
                    image?.setImageResource(R.drawable.thumb_down)

                    title?.setText(getString(R.string.str_swat_agent_discovery_failed_title))
                    desc?.setText(getString(R.string.str_swat_agent_discovery_failed_subtitle_android))

                    buttonTop?.isVisible = false
                    buttonBottom?.isVisible = false
                }
            }
        }
    }

    /**
     * Builds the issue list for the given type with the factory, then shows
     * OnboardingIssuesFragment as a secondary fragment with that list as its arguments. It is
     * shared by the top button, the error line and the toolbar action.
     */
    private fun showIssues(issueType: IssueType){

        val issueList = CompanionObjectOnboardingIssuesFactory.createIssues(
            context,
            issueType
        )

        SecondaryFragmentManager.showSecondaryFragment(
            OnboardingIssuesFragment::class.java.name,
            OnboardingIssuesFragment.getFragmentArguments(issueList), context
        )
    }

    /**
     * Only sets the click listener; the caller decides the button's visibility and style.
     */
    private fun showRouterNotSupportedIssues(){
        buttonTop?.let {
            it.setOnClickListener {
                showIssues(IssueType.ROUTERNOTSUPPORTED)
            }
        }
    }

    /**
     * Makes the error-code line open the issue list for the given type.
     */
    private fun showRouterIssues(issueType: IssueType){
        errorCodeText?.let {
            it.setOnClickListener {
                showIssues(issueType)
            }
        }
    }

    /**
     * NotAVox gets the info menu, both SWAT errors get the close menu, and UnsupportedExtender
     * gets the back icon with no menu (0). Every other type, and null, gets no menu.
     */
    private fun updateMenuIcon() {
        when (errorType) {
            ErrorType.NotAVox -> {
                onChangeToolbarMenu(R.menu.menu_info_icon)
            }
            ErrorType.SwatAgentDiscoveryError -> onChangeToolbarMenu(R.menu.menu_close_icon)

            ErrorType.SwatPreActivationError -> onChangeToolbarMenu(R.menu.menu_close_icon)

            ErrorType.UnsupportedExtender -> {
                onBackButtonUpdate(FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON)
                onChangeToolbarMenu(0)
            }
            else -> {
                onChangeToolbarMenu(0)
            }
        }
    }

    override fun onBackButtonPressed(): Boolean {
        // True only for UnsupportedExtender, the one type given a back icon in updateMenuIcon; all
        // other types, and null, return false.
        return errorType == ErrorType.UnsupportedExtender
    }


    /**
     * The action value is ignored and only errorType picks the result. For example, tapping the
     * NotAVox info icon lands in the else branch and opens the ROUTERNOTSUPPORTED issue list.
     */
    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION) {
        when (errorType) {

            ErrorType.SwatAgentDiscoveryError -> returnToHomeFragment()

            ErrorType.SwatPreActivationError -> {
                val popup = DMADialogPopup.newInstance(
                    SectionsId.SWAT_PRE_ACTIVATION_CANCEL,
                    R.string.str_swat_cancel_pre_activation_popup_title,
                    getString(R.string.str_swat_cancel_pre_activation_popup_subtitle),
                    R.string.str_swat_cancel_pre_activation_need_help_button,
                    R.string.custom_dialog_cancel
                )

                // Cannot be dismissed from outside, so the user must press a button. Its cancel
                // button arrives in onCancelCalled with SWAT_PRE_ACTIVATION_CANCEL.
                popup.isCancelable = false
                popup.show(childFragmentManager, "swat_pre_activation_cancel_popup")
            }

            else -> {
                showIssues(IssueType.ROUTERNOTSUPPORTED)
            }
        }
    }

    /**
     * The popup's confirm button needs no handling here; only cancel causes navigation.
     */
    override fun onOkCalled(sectionsId: SectionsId?, extraData: Bundle?) {
    }

    override fun onCancelCalled(sectionsId: SectionsId?, extraData: Bundle?) {
        // The section check makes a cancel from any other dialog do nothing.
        if (sectionsId == SectionsId.SWAT_PRE_ACTIVATION_CANCEL) {
            returnToHomeFragment()
        }
    }

    /**
     * Gives this fragment as the listener for dialog results, so the popup's callbacks reach
     * onOkCalled and onCancelCalled.
     */
    override fun getOnDialogFragmentListener(): OnDialogFragmentListener {
        return this
    }

    /**
     * Replaces the main content with HomeFragment_new and passes no arguments.
     */
    private fun returnToHomeFragment(){
        SecondaryFragmentManager.showSecondaryFragment(
            HomeFragment_new::class.java.name,
            null,
            SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN, context
        )
    }

    /**
     * Exceptions reported to this screen are ignored.
     */
    override fun onExceptionReceived(
        error_code: Int,
        error: Error_Response?,
        msgId: Int
    ) {

    }

    /**
     * There is nothing to refresh, so no Disposable is returned.
     */
    override fun onRefreshRequired(): Disposable? {
        return null
    }
}
