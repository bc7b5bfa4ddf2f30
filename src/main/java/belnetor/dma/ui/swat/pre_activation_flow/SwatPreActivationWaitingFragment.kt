/*
 * Shows a waiting screen for one of two pre-activation phases, passed in through the arguments and
 * read in onCreate. The phase selects the texts, test ids, KPI feature and which SwatUIHandler
 * stream onResume subscribes to. onPause disposes that subscription, so results are handled only
 * while resumed. In the control-mode check, Completed moves on to the authentication flow, and
 * Error or a stream failure opens the error screen. In authentication, Completed checks whether
 * the chosen extender is already paired and opens the matching completion screen, while Error
 * opens the connection-failed screen.
 */
package belnetor.dma.ui.swat.pre_activation_flow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import belnetor.dma.common.log.DMALog
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.swat.SwatUIHandler
import belnetor.dma.core.swat.SwatUIHandler.SwatOnboardStep
import belnetor.dma.core.swat.SwatUIHandler.SwatPreActivationStep
import belnetor.dma.databinding.SwatPreActivationWaitingFragmentLayoutBinding
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.ui.onboarding.wizard.WizardRouterNotSupportedOrError
import belnetor.dma.ui.swat.onboard.SwatConnectionFailedFragment
import belnetor.dma.ui.swat.onboard.SwatFlowUtils
import belnetor.dma.ui.swat.onboard.SwatInstallationCompletedFragment
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.views.ViewUtils

class SwatPreActivationWaitingFragment : SwatPreActivationBaseFragment() {

    /**
     * Holds the current subscription; it is replaced in every onResume and disposed in onPause.
     */
    private var disp: Disposable? = null
    /**
     * Stays null without arguments; then every check except setMessages takes the Authentication
     * path, and setMessages leaves the layout's own text.
     */
    private var swatPreActivationPhase: SwatPreActivationPhase? = null
    lateinit var binding: SwatPreActivationWaitingFragmentLayoutBinding

    private val TAG = "SwatPreActivationWaitingFragment";

    enum class SwatPreActivationPhase {
        CheckingControlMode,
        Authentication
    }

    companion object {
        /**
         * Builds the arguments bundle carrying the pre-activation phase to show.
         */
        @JvmStatic
        fun getFragmentArguments(swatPreActivationPhase: SwatPreActivationPhase): Bundle {
            val bundle = Bundle()
            // The key must match the one read in onCreate.
            bundle.putSerializable("arg1", swatPreActivationPhase)
            return bundle
        }
    }

    override fun currentFragmentClass(): Class<SwatPreActivationWaitingFragment>? {
        return SwatPreActivationWaitingFragment::class.java
    }

    override fun currentFragmentSmapiName(): String {
        return "SuperWifi pre-activation activation in progress"
    }

    override fun hasCloseButton(): Boolean = false

    override fun hasBackButton(): Boolean = false

    override fun getToolbarTitle(): Int = -1

    private fun setAutomaticTestIds() {
        // Any phase other than CheckingControlMode, including null, gets the activate ids.
        if (swatPreActivationPhase == SwatPreActivationPhase.CheckingControlMode) {
            ViewUtils.setInfoForAutomaticTest(binding.superWifiTitles.swatTitle, "at_swat_pre_activation_setup_sw_title")
            ViewUtils.setInfoForAutomaticTest(binding.superWifiTitles.swatSubtitle, "at_swat_pre_activation_setup_sw_subtitle")
            ViewUtils.setInfoForAutomaticTest(binding.swatTutorialAnimation, "at_swat_pre_activation_setup_sw_animation")
        } else {
            ViewUtils.setInfoForAutomaticTest(binding.superWifiTitles.swatTitle, "at_swat_pre_activation_activate_sw_title")
            ViewUtils.setInfoForAutomaticTest(binding.superWifiTitles.swatSubtitle, "at_swat_pre_activation_activate_sw_subtitle")
            ViewUtils.setInfoForAutomaticTest(binding.swatTutorialAnimation, "at_swat_pre_activation_activate_sw_animation")
        }
    }

    private fun setMessages() {
        when (swatPreActivationPhase) {
            SwatPreActivationPhase.CheckingControlMode -> {
                binding.superWifiTitles.swatTitle.setText(getString(R.string.str_swat_pre_activation_waiting_activation_title))
                binding.superWifiTitles.swatSubtitle.setText(getString(R.string.str_swat_pre_activation_waiting_activation_subtitle))
            }
            SwatPreActivationPhase.Authentication -> {
                binding.superWifiTitles.swatTitle.setText(getString(R.string.str_swat_pre_activation_waiting_authentication_title))
                binding.superWifiTitles.swatSubtitle.setText(getString(R.string.str_swat_pre_activation_waiting_authentication_subtitle))
            }
            else -> {}
        }
    }

    private fun showSwatPreActivationError() {
        SecondaryFragmentManager.showSecondaryFragment(WizardRouterNotSupportedOrError::class.java.name, WizardRouterNotSupportedOrError.getFragmentArguments(WizardRouterNotSupportedOrError.ErrorType.SwatPreActivationError), getContext());
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Arguments, when present, must carry this key, because the non-null cast fails on a
            // missing value.
            swatPreActivationPhase = it.getSerializable("arg1") as SwatPreActivationPhase
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SwatPreActivationWaitingFragmentLayoutBinding.inflate(inflater, container, false);

        // CheckingControlMode records SW_Enter_Pre_Activation_Activate; any other phase, including
        // null, records SW_Enter_Pre_Activation_Setup.
        val kpiEvent: KPIAppUsage? = KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi_Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, if (swatPreActivationPhase == SwatPreActivationPhase.CheckingControlMode) KPIFeature.SW_Enter_Pre_Activation_Activate else KPIFeature.SW_Enter_Pre_Activation_Setup, null)
        SmapiManager.trackEvent(kpiEvent, SmapiManager.UIeventElement.NA)
        setMessages()
        setAutomaticTestIds()
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Disposing stops callbacks from opening screens while the fragment is not in the
        // foreground.
        if (disp != null && !disp!!.isDisposed) {
            disp!!.dispose();
        }
    }

    override fun onResume() {
        super.onResume()
        // A new subscription is made on every resume, so a paused screen starts listening again.
        if (swatPreActivationPhase == SwatPreActivationPhase.CheckingControlMode) {
            disp = SwatUIHandler.registerToCheckControlModeAndExtenderConnectionFlowable(onNextSwatPreActivation, onSwatPreActivationError);
        } else {
            disp = SwatUIHandler.subscribeSwatOnboardBehaviourSubject(onNextSwatOnboarding);
        }
    }

    /**
     * The consumer properties are set when the fragment is constructed, so they already exist when
     * onResume passes them on.
     */
    private val onNextSwatPreActivation = Consumer<SwatPreActivationStep?> {
        DMALog.d(TAG, "onNextSwatPreActivation: " + it)
        when (it) {
            SwatPreActivationStep.Completed -> {
                // Starts the authentication phase only while attached; without a context the step
                // is ignored.
                context?.let { SwatFlowUtils.startSwatPreActivationFromAuthentication(it) };
            }
            SwatPreActivationStep.Error -> {
                showSwatPreActivationError();
            }
            else -> {}
        }
    }

    /**
     * A failure of the stream itself leads to the same error screen as an Error step.
     */
    private val onSwatPreActivationError = Consumer<Throwable> {
        showSwatPreActivationError();
    }

    private val onNextSwatOnboarding = Consumer<SwatOnboardStep?> {
        DMALog.d(TAG, "onNextSwatPreActivation: " + it);
        when (it) {
            SwatOnboardStep.DiscoveryAgent -> {
                // Re-applies the phase texts; other steps not listed here change nothing.
                setMessages();
            }
            SwatOnboardStep.Completed -> {
                getExtenderListAndCompleteFlow();
            }
            SwatOnboardStep.Error -> {
                // Uses the pre-activation failure type and a null second argument.
                SecondaryFragmentManager.showSecondaryFragment(SwatConnectionFailedFragment::class.java.name, SwatConnectionFailedFragment.getFragmentArguments(SwatConnectionFailedFragment.SwatFailedType.SwatPreActivation, null), getContext());
            }
            else -> {}
        }
    }

    private fun getExtenderListAndCompleteFlow() {
        // The callback receives a node id when an extender with this MAC is already paired, or
        // null when it is not.
        val chosenExtenderMac = SwatUIHandler.getChosenExtenderMacForSwatPreActivation();
        SwatUIHandler.checkExtenderAlreadyPairedByItsMacAddress(chosenExtenderMac, {
            if (it != null) {
                DMALog.d(TAG, "Extender with id: " + it + " already paired");
                // The paired node's name is shown on the installation-completed screen with the
                // Optimal result.
                val extenderName: String? = SwatUIHandler.getSwatNodeNameFromNodeId(it);
                SecondaryFragmentManager.showSecondaryFragment(SwatInstallationCompletedFragment::class.java.name, SwatInstallationCompletedFragment.getFragmentArguments(SwatInstallationCompletedFragment.SwatExtenderInstallationResult.Optimal, extenderName), getContext());
            } else {
                DMALog.d(TAG, "Extender with mac: " + chosenExtenderMac + " need to be paired");
                SecondaryFragmentManager.showSecondaryFragment(SwatPreActivationCompletedFragment::class.java.name, null, getContext());
            }
        }, {
            SecondaryFragmentManager.showSecondaryFragment(SwatPreActivationCompletedFragment::class.java.name, null, getContext());
        });
    }
}
