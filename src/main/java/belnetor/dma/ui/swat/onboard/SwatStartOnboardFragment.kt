/*
 * Shows the entry screen of an onboarding flow whose texts, image and buttons depend on the
 * FlowType read from the "arg1" argument in onCreate, which runs before onCreateView builds the
 * layout. In the SwatActive flow, the start button runs a chain of checks. Those checks may first
 * send the user to terms and conditions or to a data gathering permission activity, and only then
 * does SwatFlowUtils start the flow. A return from that activity only sets canStartOnboardProcess,
 * and onResume later reads that flag and starts the flow. In the SwatPassivePlus flow, the back
 * button opens a non-cancelable discard dialog whose answers come back through the
 * OnDialogFragmentListener callbacks.
 */
package belnetor.dma.ui.swat.onboard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.ixvoza.source.ui.buttons.SourceButton
import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R
import io.reactivex.disposables.Disposable
import belnetor.dma.common.log.DMALog
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.terms_and_conditions.TermsAndConditionsManager
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIAppUsage.KPIEnteringMode
import belnetor.dma.models.obj_.KPI.KPIAppUsage.KPISection
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.permissions.concretes.PermissionActivity
import belnetor.dma.ui.settings.TermsAndConditionsFragment
import belnetor.dma.ui.swat.onboard.SwatFlowUtils.FlowType
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.FragmentUiConfig.TOOLBAR_BACK_ICONS
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener.USER_ACTION
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.DMADialogPopup
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

class SwatStartOnboardFragment : BaseFragment(), OnDialogFragmentListener {
    /**
     * Stays SwatActive when the fragment is created without arguments; onCreate overwrites it
     * before onCreateView reads it.
     */
    private var flowType: FlowType = FlowType.SwatActive

    /**
     * Set by onActivityResult for request code 102, then read and cleared in onResume, so the flow
     * starts once the fragment is resumed rather than inside the result callback.
     */
    private var canStartOnboardProcess = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.swat_image_two_buttons_view, container, false)

        val title: AppCompatTextView = view.findViewById(R.id.swat_title)
        val subtitle: AppCompatTextView = view.findViewById(R.id.swat_subtitle)
        val image: AppCompatImageView = view.findViewById(R.id.swat_image)
        val primaryButton: SourceButton = view.findViewById(R.id.action_button_top)
        val secondaryButton: SourceButton = view.findViewById(R.id.action_button_bottom)

        // Any other FlowType value leaves the inflated texts and image as they are and attaches no
        // click listener to either button.
        when (flowType) {
            FlowType.SwatActive -> {
                title.setText(R.string.swat_interstitial_title)
                subtitle.setText(R.string.swat_interstitial_subtitle)
                image.setImageResource(R.drawable.swat_setup_super_wifi)
                primaryButton.setup(SourceButtonType.Primary, R.string.swat_interstitial_start_button)
                primaryButton.setOnClickListener { onStartClicked() }
                secondaryButton.setup(SourceButtonType.Tertiary, R.string.swat_interstitial_not_now_button)
                // Not now only pops the screen; unlike the start button, it sends no tracking
                // event.
                secondaryButton.setOnClickListener { popBackStack() }
            }

            FlowType.SwatPassivePlus -> {
                title.setText(R.string.str_passiveplus_activating_title)
                subtitle.setText(R.string.str_passiveplus_activating_description)
                image.setImageResource(R.drawable.ic_passive_plus_start_onboard)
                primaryButton.setup(SourceButtonType.Primary, R.string.str_passiveplus_activating_button_text)
                // This tracks the start under the Super_Wifi section, not Super_Wifi_Onboarding as
                // the SwatActive start does. It then starts the passive plus flow only if the
                // fragment still has a context.
                primaryButton.setOnClickListener {
                    SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                            KPISection.Super_Wifi,
                            KPIEnteringMode.Within_Feature,
                            KPIFeature.StartPassivePlusAuthentication, null), SmapiManager.UIeventElement.BUTTON)
                    context?.let { SwatFlowUtils.startSwatPassivePlusFlow(it) }
                }
                // Passive plus offers a single action, so leaving goes through the back button and
                // its discard dialog.
                secondaryButton.visibility = View.GONE
            }
            else -> {}
        }

        return view
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        return FragmentUiConfig(0, 0, false, TOOLBAR_BACK_ICONS.NO_ICON, false, null, this)
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener {
        return this
    }

    /**
     * Only the discard dialog is handled here. Its cancel answer clears the highlight of the
     * passive plus start button in AppConfigurator before popping, while onOkCalled pops without
     * touching it. Other section ids are ignored.
     */
    override fun onCancelCalled(sectionsId: SectionsId?, arguments: Bundle?) {
        if (sectionsId == SectionsId.DISCARD_PASSIVE_PLUS_IMPROVEMENTS) {
            AppConfigurator.unhighlightStartPassivePlusAuthFlowButton()
            popBackStack()
        }
    }

    override fun onOkCalled(sectionsId: SectionsId?, arguments: Bundle?) {
        if (sectionsId == SectionsId.DISCARD_PASSIVE_PLUS_IMPROVEMENTS)
            popBackStack()
    }

    /**
     * In the passive plus flow, this shows the discard dialog, and the screen stays until the user
     * answers it. In other flows nothing is shown. The result is false in both cases.
     */
    override fun onBackButtonPressed(): Boolean {
        if (isPassivePlusFlow()) {
            DMADialogPopup.newInstance(SectionsId.DISCARD_PASSIVE_PLUS_IMPROVEMENTS,
                    R.string.str_swpp_discard_improvement_popup_title,
                    resources.getString(R.string.str_swpp_discard_improvement_popup_message),
                    R.string.str_swpp_discard_improvement_popup_first_button_title,
                    R.string.str_swpp_discard_improvement_popup_second_button_title).also {
                // Non-cancelable, so the dialog closes only through one of its two buttons, which
                // lead to onOkCalled or onCancelCalled.
                it.isCancelable = false
                it.show(childFragmentManager, "discard_improvement_passive_plus")
            }
        }
        return false
    }

    /**
     * The Start event is tracked on every click, and then the first matching condition wins.
     * Unaccepted Swat terms open the terms screen; otherwise a required data gathering page opens
     * PermissionActivity; otherwise the flow starts at once. For example, with the terms accepted
     * and the data gathering page required, the second branch runs, and the flow only starts later
     * from onResume.
     */
    private fun onStartClicked() {
        SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPISection.Super_Wifi_Onboarding, KPIEnteringMode.Within_Feature, KPIFeature.Start, null), SmapiManager.UIeventElement.BUTTON)
        when {
            /** 1. check Swat Terms and Conditions acceptance */
            AppConfigurator.hasSwatTermsAndConditionsFeature() && !TermsAndConditionsManager.hasUserAcceptedSwatTermsAndConditions()                      -> {
                SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPISection.Super_Wifi_Onboarding, KPIEnteringMode.Within_Feature, KPIFeature.SW_Enter_Terms_And_Conditions, null), SmapiManager.UIeventElement.NA)
                SecondaryFragmentManager.showSecondaryFragment(TermsAndConditionsFragment::class.java.name, TermsAndConditionsFragment.getFragmentArguments(TermsAndConditionsFragment.Section.Swat), context)
            }
            /** 2. check Data Gathering terms acceptance */
            AppConfigurator.mustUserShowDataGatheringPageDuringInAppSwatOnboarding()                                                                        -> {
                SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPISection.Super_Wifi_Onboarding, KPIEnteringMode.Within_Feature, KPIFeature.SW_Enter_Data_Gathering, null), SmapiManager.UIeventElement.NA)
                showDataGatheringRequestActivity()
            }
            else                                                                                                                                            -> {
                context?.let { SwatFlowUtils.startSwatFlowByType(context = it, flowType = flowType) }
            }
        }
    }

    private fun showDataGatheringRequestActivity() {
        val intent = Intent(context, PermissionActivity::class.java)
        intent.putExtras(PermissionActivity.getDataGatheringPermission())
        // 102 is the request code that onActivityResult checks to set canStartOnboardProcess.
        startActivityForResult(intent, 102)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        DMALog.d("SwatStartOnboardFragment", "onActivityResult -> request code from fragment: $requestCode")

        // The flag is set for request 102 whatever resultCode or data the activity returned.
        if (requestCode == 102) {
            canStartOnboardProcess = true
        }
    }

    override fun onExceptionReceived(error_code: Int, error_object: Error_Response?, error_message_id: Int) {} //Empty impl
    override fun onUiUserAction(userAction: USER_ACTION) {
        // The info icon opens the debug menu only when the configuration enables it, which is also
        // the only case in which onResume adds that icon.
        if (userAction == USER_ACTION.INFO && AppConfigurator.hasDebugMenu()) {
            showDebugMenuFragment()
        }
    }

    override fun onRefreshRequired(): Disposable? = null

    override fun currentFragmentClass(): Class<out BaseFragment> = SwatStartOnboardFragment::class.java
    override fun currentFragmentSmapiName(): String = "SuperWifi activation start screen"
    override fun getSmapiKPISection(): KPISection = KPISection.Super_Wifi_Onboarding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, flowType keeps its SwatActive default. getFragmentArguments writes
        // the value under this same key.
        arguments?.let {
            flowType = it.getSerializable("arg1") as FlowType
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs first, so a flow set up by onActivityResult starts as soon as the fragment resumes.
        handleOnActivityResultRequest()
        if (AppConfigurator.hasDebugMenu()) {
            onChangeToolbarMenu(R.menu.menu_info_icon)
        }

        // Only the passive plus flow gets a back icon, since onGetFragmentUiconfig starts with
        // NO_ICON.
        if (isPassivePlusFlow()) onBackButtonUpdate(TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON)
    }

    private fun handleOnActivityResultRequest() {
        if (canStartOnboardProcess) {
            // The flag is cleared only when a context is available, so a resume without one leaves
            // it set for the next onResume.
            context?.let {
                canStartOnboardProcess = false
                SwatFlowUtils.startSwatFlowByType(context = it, flowType = flowType)
            }
        }
    }

    private fun isPassivePlusFlow(): Boolean {
        return flowType == FlowType.SwatPassivePlus
    }

    companion object {

        @JvmStatic
        fun getFragmentArguments(flowType: FlowType) = Bundle().apply {
            putSerializable("arg1", flowType)
        }

    }
}
