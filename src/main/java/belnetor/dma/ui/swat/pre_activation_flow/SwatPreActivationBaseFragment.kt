/*
 * Base class for the pre-activation screens. Subclasses supply a toolbar title and say whether
 * close and back are shown. The base builds the toolbar config from these on first use and caches
 * it. The close action opens the stop-onboarding dialog. An OK for the SWAT_ONBOARD_CANCEL section
 * logs the cancel KPI and replaces the main fragment with the home screen.
 */
package belnetor.dma.ui.swat.pre_activation_flow

import android.os.Bundle

import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.home.new_home.HomeFragment_new
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.DMADialogPopup
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

abstract class SwatPreActivationBaseFragment : BaseFragment(), OnDialogFragmentListener {

    /**
     * Filled on the first onGetFragmentUiconfig call. After that, the abstract title and button
     * methods are not read again, so later changes in their answers do not reach the toolbar.
     */
    private var uiConfig : FragmentUiConfig? = null

    //-------------------------------------------------- GENERAL VIEW CONFIGURATION ----------------------------------------

    abstract fun getToolbarTitle() : Int
    /**
     * true adds the close menu icon, which leads to the stop-onboarding dialog through
     * onUiUserAction.
     */
    abstract fun hasCloseButton() : Boolean
    /**
     * Controls both the back icon and the value returned by onBackButtonPressed, so the two always
     * agree.
     */
    abstract fun hasBackButton() : Boolean

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        if(uiConfig == null){
            uiConfig = FragmentUiConfig(
                getToolbarTitle(),
                if (hasCloseButton()) R.menu.menu_close_icon else 0,
                false,
                if(hasBackButton()) FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON else FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
                false,
                null,
                this
            )
        }
        return uiConfig!!
    }

    // --------------------------------------------- Callback methods ---------------------------------------
    override fun getSmapiKPISection(): KPIAppUsage.KPISection = KPIAppUsage.KPISection.Super_Wifi_Onboarding

    override fun onRefreshRequired(): Disposable? = null
    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {

    }

    override fun onOkCalled(section: SectionsId?, info: Bundle?) {
        // Only the cancel-onboarding section acts. An OK from any other section does nothing.
        if(section == SectionsId.SWAT_ONBOARD_CANCEL){
            SmapiManager.trackEvent(KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Super_Wifi_Onboarding, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.SW_Pre_Activation_Cancel_Onboarding, null), SmapiManager.UIeventElement.BUTTON)
            SecondaryFragmentManager.showSecondaryFragment(
                HomeFragment_new::class.java.name,
                null,
                SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN, context
            )
        }
    }

    override fun onCancelCalled(section: SectionsId?, info: Bundle?) {
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {

        when(action){
            OnUiUserInteractionListener.USER_ACTION.CLOSE -> {
                // Resources come through context, so null is passed if the fragment is detached.
                DMADialogPopup.showSwatStopOnboardDialog(childFragmentManager,  context?.resources)
            }
            else->{}
        }

    }

    override fun onBackButtonPressed(): Boolean = hasBackButton()

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener {
        return this
    }

}
