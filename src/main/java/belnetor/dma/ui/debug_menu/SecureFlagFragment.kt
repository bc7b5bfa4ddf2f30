/*
 * Debug-menu screen with one switch that stores the boolean preference
 * "user_did_select_secure_flag". onCreateView sets the switch from the stored value, which is
 * false when never written. Only after that does it attach the click handler, so restoring the
 * state cannot save anything or open a dialog. Each toggle writes the new value and opens a
 * warning that cannot be cancelled. The fragment is its own dialog listener, so that warning's OK
 * reaches onOkCalled, which finishes every activity in the task and ends the process.
 */
package belnetor.dma.ui.debug_menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import kotlin.system.exitProcess

import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.CustomSwitchView
import belnetor.dma.ui.utils.dialogs.DMADialogPopup
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

class SecureFlagFragment : BaseFragment(), OnDialogFragmentListener {

    /**
     * Root of the included switch row; the switch and its title are looked up inside it, so both
     * stay null if the row is missing from the layout.
     */
    private var secureFlagView: View? = null
    private var secureFlagSwitch: CustomSwitchView? = null
    private var secureFlagTitle: AppCompatTextView? = null

    /** Show a warning dlg */
    private fun showSecureFlagWarning() {
        // SECURE_FLAG_CONFIRMATION tags this dialog, but onOkCalled here ignores the section and
        // exits for any OK it receives.
        val dlgWarning = DMADialogPopup.newInstance(
            SectionsId.SECURE_FLAG_CONFIRMATION,
            R.string.warning,
            getString(R.string.str_secure_flag_app_will_close_message),
            R.string.custom_dialog_ok, -1
        )
        // Not cancellable, so a back press or an outside touch cannot dismiss the warning.
        dlgWarning.setCancelable(false)
        dlgWarning.show(childFragmentManager, "secure_flag_confirmation")
    }

    /**
     * @return fragment's view
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        /* takes the reference of the layout corresponding to this fragment */
        val rootLayout = inflater.inflate(R.layout.fragment_secure_flag, container, false)

        secureFlagView = rootLayout.findViewById(R.id.secure_flag_layout)

        /* Get reference to the layout items */
        secureFlagSwitch = secureFlagView?.findViewById(R.id.settings_section_switch)
        secureFlagTitle = secureFlagView?.findViewById(R.id.settings_section_switch_title)
        secureFlagTitle?.setText(R.string.str_debugmenu_secure_flag_switch_title)

        // Set before setSwitchSharedPrefs attaches the handler, so showing the saved state neither
        // rewrites the preference nor opens the warning.
        secureFlagSwitch?.isChecked = getSecureFlagSwitchStatus()
        setSwitchSharedPrefs()

        return rootLayout
    }

    /**
     * Fragment's UI customization
     */
    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        return FragmentUiConfig(
            R.string.str_debugmenu_secure_flag_title,
            0,
            false,
            FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
            false,
            null,
            this
        )
    }

    /**
     * Closes the app once the dialog is confirmed
     * @param section: SectionsId
     * @param bundle: Bundle?
     */
    override fun onOkCalled(section: SectionsId?, bundle: Bundle?) {
        // finishAffinity closes this activity and those below it in the same task, then
        // exitProcess(0) stops the process, so the app has to be started again.
        activity?.finishAffinity()
        exitProcess(0)
    }

    /**
     * @return Secure flag status
     */
    private fun getSecureFlagSwitchStatus(): Boolean {
        // Same key and default as the write in setSwitchSharedPrefs; an unset preference reads as
        // false.
        return AppConfigurator.getAppPrefsManager()
            .getBooleanPref("user_did_select_secure_flag", false)
    }

    /**
     *  Save Secure flag preference in the shared prefs
     */
    private fun setSwitchSharedPrefs() {
        // it is the switch's new checked state; it is saved before the warning appears, so the
        // value is already written when the user reaches OK.
        secureFlagSwitch?.setOnSwitchClick {
            AppConfigurator.getAppPrefsManager().putBooleanPref(
                "user_did_select_secure_flag", it
            )
            showSecureFlagWarning()

            true
        }
    }

    override fun currentFragmentClass(): Class<SecureFlagFragment> {
        return SecureFlagFragment::class.java
    }

    override fun currentFragmentSmapiName(): String {
        return "Set secure flag screen"
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener {
        return this
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.DebugMenu
    }

    /**
     * Called when the user clicks the back button from the toolbar
     */
    override fun onBackButtonPressed(): Boolean {
        return true
    }

    /**
     * @param section: SectionsId
     * @param bundle: bundle in case more data is needed from dialogs....
     */
    override fun onCancelCalled(section: SectionsId?, bundle: Bundle?) {
    }

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {
    }

    /**
     * This screen has nothing to reload, so no subscription is returned.
     */
    override fun onRefreshRequired(): Disposable? {
        return null
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {
    }

    companion object
}
