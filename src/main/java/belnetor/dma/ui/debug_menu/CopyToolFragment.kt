/*
 * Shows two debug switches whose values are read from and written to stored string settings, and
 * makes the app exit after any change so the new value is read at the next start. onCreateView
 * inflates the layout, finds the title and switch inside each of two switch rows, seeds each
 * switch from its stored state and only then attaches the click handlers. A click stores the new
 * state, logs it and opens a warning dialog whose OK reaches onOkCalled, which finishes the task
 * and ends the process.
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

import belnetor.dma.common.log.DMALog
import belnetor.dma.core.loco.LocoManager
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.CustomSwitchView
import belnetor.dma.ui.utils.dialogs.DMADialogPopup
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

class CopyToolFragment : BaseFragment(), OnDialogFragmentListener {

    /**
     * Both rows use the same inner ids, so each row's title and switch are looked up inside that
     * row's own root view; all six references stay null until onCreateView runs.
     */
    private var invertView: View? = null
    private var invertTitle: AppCompatTextView? = null
    private var invertSwitch: CustomSwitchView? = null

    private var stringUpdateView: View? = null
    private var stringUpdateTitle: AppCompatTextView? = null
    private var stringUpdateSwitch: CustomSwitchView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_copy_tool, container, false)

        invertView = view.findViewById(R.id.invert_text_id)
        invertSwitch = invertView?.findViewById(R.id.settings_section_switch)
        invertTitle = invertView?.findViewById(R.id.settings_section_switch_title)
        invertTitle?.setText(R.string.str_debugmenu_invert_text_id_title)
        // Both switches get their stored values before setSwitchSharedPrefs runs, so the starting
        // positions come only from storage and not from a handler.
        invertSwitch?.isChecked = LocoManager.getStringsIDSwitchState()

        stringUpdateView = view.findViewById(R.id.real_time_string_update)
        stringUpdateSwitch = stringUpdateView?.findViewById(R.id.settings_section_switch)
        stringUpdateTitle = stringUpdateView?.findViewById(R.id.settings_section_switch_title)
        stringUpdateTitle?.setText(R.string.str_debugmenu_real_time_string_update_title)
        stringUpdateSwitch?.isChecked = LocoManager.getRealTimeSwitchState()

        setSwitchSharedPrefs()

        return view
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig? {
        return FragmentUiConfig(
                R.string.str_debugmenu_copy_translation_tool_title,
                0,
                false, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
                false,
                null,
                this)
    }

    private fun setSwitchSharedPrefs() {
        // The new state is stored before the warning opens, so it is already saved when the dialog
        // appears, and the process only ends once OK is pressed.
        invertSwitch?.setOnSwitchClick { isActive: Boolean ->
            LocoManager.updateStringsIDSwitchState(isActive)
            if (isActive) {
                DMALog.d(TAG, "Substitute strings with ids from Loco: REBOOT")
            } else {
                DMALog.d(TAG, "Disable string ids from Loco: REBOOT")
            }
            showLocoWarning()
            return@setOnSwitchClick true
        }

        stringUpdateSwitch?.setOnSwitchClick { isActive: Boolean ->

            LocoManager.updateRealTimeSwitchState(isActive)
            if (isActive) {
                DMALog.d(TAG, "Update strings from Loco: REBOOT")
            } else {
                DMALog.d(TAG, "Restoring Default Locale: REBOOT")
            }
            showLocoWarning()
            return@setOnSwitchClick true
        }
    }

    private fun showLocoWarning() {
        // The dialog is tagged UPDATE_STRINGS_CONFIRMATION, and its message text is resolved here
        // with getString rather than passed as a resource id.
        val dialog = DMADialogPopup.newInstance(SectionsId.UPDATE_STRINGS_CONFIRMATION,
                R.string.warning,
                getString(R.string.str_real_time_string_update_app_will_close_message),
                R.string.custom_dialog_ok,
                -1)
        // Not cancelable, so a back press or a tap outside cannot dismiss it.
        dialog.isCancelable = false
        dialog.show(childFragmentManager, "update_string_confirmation")
    }

    /**
     * Supplies this fragment as the listener for dialogs opened here.
     */
    override fun getOnDialogFragmentListener(): OnDialogFragmentListener {
        return this
    }

    override fun onBackButtonPressed(): Boolean {
        return true
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.DebugMenu
    }

    override fun onRefreshRequired(): Disposable? {
        return null
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {
    }

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgID: Int) {
    }

    /**
     * The section is not checked, so OK on any dialog that reaches this listener closes the app.
     */
    override fun onOkCalled(section: SectionsId?, args: Bundle?) {
        // The app is closed so that the new string settings apply on the next start
        this.activity?.finishAffinity()
        // exitProcess ends the process at once, so no further code of this fragment runs after it.
        exitProcess(0)
    }

    override fun onCancelCalled(section: SectionsId?, args: Bundle?) {
    }

    override fun currentFragmentClass(): Class<out BaseFragment> {
        return CopyToolFragment::class.java
    }

    override fun currentFragmentSmapiName(): String {
        return "Translation debug menu screen"
    }

    companion object {
        private const val TAG = "CopyToolFragment"
    }
}
