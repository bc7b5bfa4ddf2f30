/*
 * Debug-menu screen for a mocked-login switch, a timeout for native communication and, when the
 * tool is enabled, emailing the IDTM log file. onCreateView binds the views and wires three
 * handlers. The switch logs out, resets navigation to onboarding, asks for a restart and stores
 * the mock setting. The red arrow opens a single-choice timeout list, and the export button builds
 * an email with the log attached. Both dialogs answer through onOkCalled, which tells them apart
 * by SectionsId: the restart dialog ends the process, and the timeout dialog's row index becomes a
 * value that is saved and applied.
 */
package belnetor.dma.ui.debug_menu

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.FileProvider

import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable

import java.io.File

import kotlin.system.exitProcess

import belnetor.dma.common.log.DMALog
import belnetor.dma.core.cocous.DmaIdtmManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.nav.DMANavigationCL
import belnetor.dma.cpe.cpe_impl.CpeV30Ra1JrpcWrp
import belnetor.dma.databinding.VodafoneLoginDebugmenuFragmentBinding
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.dialogs.DMADialogPopup
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

class VodafoneLoginDebugMenuFragment : BaseFragment(), OnDialogFragmentListener {

    /**
     * lateinit: set in onCreateView, so any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: VodafoneLoginDebugmenuFragmentBinding

    /**
     * @return: fragment's view
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = VodafoneLoginDebugmenuFragmentBinding.inflate(inflater, container, false)
        binding.skipVfLogin.apply {
            settingsSectionSwitchTitle.text = getString(R.string.str_debugmenu_skip_login_title)
            // Shows the stored mock state; the click handler is attached further down, so this
            // does not trigger the logout or restart.
            settingsSectionSwitch.isChecked = AppConfigurator.shouldUseMockedVfLogin()
        }

        binding.timeout.apply {
            text = getString(R.string.str_debugmenu_set_network_timeout_title)
        }
        binding.moreRedArrow.setOnClickListener{
            showTimeoutDialog()
        }

        // The logout and navigation reset run at once, but the restart dialog only exits on OK, so
        // the new mock state is stored before the user can confirm and end the process.
        binding.skipVfLogin.settingsSectionSwitch.setOnSwitchClick {
            DmaIdtmManager.idtmLogout()
            DMANavigationCL.getInstance().resetToFirstOnBoard(true)
            showRestartAppPopup()
            AppConfigurator.enableMockedVfLogin(it)
            true
        }

        // When the tool is off, the button keeps its layout defaults and gets no click listener.
        if (AppConfigurator.hasExportIdtmLogsTool()) {
            binding.exportLogs.apply {
                setup(SourceButtonType.Tertiary, R.string.str_debugmenu_email_idtm_log_file)
                setOnClickListener {
                    // Inside apply, this is the button, so the label picks the fragment's context;
                    // that context is null when the fragment is detached, and sendIdtmLogs then
                    // shows the generic error popup.
                    sendIdtmLogs(this@VodafoneLoginDebugMenuFragment.context, getString(R.string.str_idtm_email_subject), getString(R.string.str_idtm_email_html_body))
                }
            }
        }
        return binding.root
    }

    /**
     * Row labels for the timeout list; the first four also parse to the stored value, while fifth
     * is only a label.
     */
    private val first = "20"
    private val second = "30"
    private val third = "40"
    private val fourth = "50"
    private val fifth = "Default (65)"

    // Maps the selected list index to a timeout; the default entry yields 0
    private fun getTimeout(position: Int):Int {
        var value = 0
        try {
            // Example: position 2 reads third, "40", and returns 40; position 4, or anything
            // outside 0..3, matches no branch and leaves value at 0.
            when(position){
                0-> value = first.toInt()
                1-> value = second.toInt()
                2-> value = third.toInt()
                3-> value = fourth.toInt()
            }
        }catch (e: NumberFormatException){
        }
        return value
    }

    private fun getTimeouts():ArrayList<String>{
        val list = ArrayList<String>()
        // Order must match the when branches in getTimeout, because the dialog reports the picked
        // row's index, not its text.
        list.addAll(listOf(first,second,third,fourth,fifth))
        return list
    }

    /**
     * Create email intent with the IDTM logs attached
     *
     * @return always false
     */
    private fun sendIdtmLogs(context: Context?, emailSubject: String, emailHtmlBody: String): Boolean {
        try {
            // Check for null
            if (context != null) {
                // create email intent with attached log file with the IDTM logs
                val selectorIntent = Intent(Intent.ACTION_SENDTO)
                // The selector limits the offered apps to those handling mailto, while the sent
                // intent stays ACTION_SEND so it can carry the attachment.
                selectorIntent.data = Uri.parse("mailto:")

                val intent = Intent(Intent.ACTION_SEND)
                intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject)
                intent.putExtra(Intent.EXTRA_TEXT, emailHtmlBody)
                // Lets the receiving app read the content URI passed in EXTRA_STREAM.
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                intent.selector= selectorIntent

                // get the attachment
                val file = File(context.externalCacheDir, "/idtmLogs.txt")
                if (!file.exists() || !file.canRead()) {
                    showFileNotFoundPopupDialog()
                    return false
                } else {
                    // getUriForFile throws IllegalArgumentException when the file lies outside the
                    // provider's configured paths; the catch below turns that into the generic
                    // error popup.
                    val uri = FileProvider.getUriForFile(context, "com.ixvoza.superconnect.provider", file)
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    // When no installed app can handle the intent, the no-email popup is shown
                    // instead of starting an activity.
                    if (intent.resolveActivity(context.packageManager) != null) {
                        context.startActivity(intent)
                    } else {
                        showNoEmailFoundPopupDialog()
                    }
                }
            } else {
                showGenericErrorPopup()
            }
        } catch (e: Exception) {
            showGenericErrorPopup()
        }
        // Every path returns false, including after the email app was started.
        return false
    }

    /**
     * If cannot send email show a dlg with error info
     */
    private fun showFileNotFoundPopupDialog() {
        // GENERIC_ERROR has no branch in onOkCalled, so confirming this popup runs no action here.
        DMADialogPopup.newInstance(
            SectionsId.GENERIC_ERROR, R.string.warning,
            resources.getString(R.string.str_idtm_log_file_not_found), R.string.label_confirm,
            0
        ).show(childFragmentManager, "idtm_file_not_found_popup")
    }

    /**
     * If cannot send email show a dlg with error info
     */
    private fun showNoEmailFoundPopupDialog() {
        DMADialogPopup.newInstance(
            SectionsId.GENERIC_ERROR, R.string.warning,
            resources.getString(R.string.str_cannot_send_email), R.string.label_confirm, 0
        ).show(childFragmentManager, "idtm_mail_not_found_popup")
    }


    /**
     *  Show a warning dlg, app will be closed
     */
    private fun showRestartAppPopup() {
        val dlgWarning = DMADialogPopup.newInstance(
            SectionsId.RESTART_APP_ID_CONFIRMATION,
            R.string.warning,
            getString(R.string.str_debugmenu_vodafone_login_mode_changed_description),
            R.string.label_confirm,
            -1
        )
        // Not cancellable, so a back press or an outside touch cannot dismiss it.
        dlgWarning.setCancelable(false)
        dlgWarning.show(childFragmentManager, "change_vodafone_login_mode_confirmation")
    }

    private fun showTimeoutDialog(){
        // TIMEOUT_ID routes the selected row back to onOkCalled, where getTimeout decodes its
        // index.
        val timeoutPopup = DMADialogPopup.newInstance(
            SectionsId.TIMEOUT_ID, R.string.str_debugmenu_set_network_timeout_title,
            resources.getString(R.string.str_debugmenu_set_network_timeout_description), R.string.str_select,
            R.string.str_dismiss, true,
            false, getTimeouts(), null, 0
        )
        timeoutPopup.isCancelable = false
        timeoutPopup.show(childFragmentManager, "show_tenants")
        timeoutPopup.setListViewHeight(300f)
    }

    /**
     * Fragment's UI customization
     */
    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        return FragmentUiConfig(
            R.string.str_debugmenu_vodafone_de_title,
            0,
            false,
            FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON,
            false,
            null,
            this
        )
    }


    /**
     * onOkCalled - close the app or store the selected timeout
     * @param section: SectionsId
     * @param bundle: Bundle?
     */
    override fun onOkCalled(section: SectionsId?, bundle: Bundle?) {
        if (section == SectionsId.RESTART_APP_ID_CONFIRMATION){
            activity?.finishAffinity()
            // The process ends here, so the TIMEOUT_ID check below is never reached for this
            // section.
            exitProcess(0)
        }
        if(section == SectionsId.TIMEOUT_ID){
            try {
                // Bundle.getInt returns 0 when the key is absent, which maps to position 0 and a
                // timeout of 20; a null bundle gives null, so nothing is stored.
                val value = bundle?.getInt("RADIO_LIST_VALUE")

                value?.let {
                    val timeoutValue =  getTimeout(it)
                    // The value is both kept in preferences and handed to CpeV30Ra1JrpcWrp right
                    // away; choosing the default row passes 0 to both.
                    AppConfigurator.getAppPrefsManager().putIntPref("TimeoutNativeComm", timeoutValue)
                    CpeV30Ra1JrpcWrp.setTimeout(timeoutValue)
                }

            } catch (e: NumberFormatException){
                DMALog.e("DBG","format exception")
            }
        }
    }

    override fun currentFragmentClass(): Class<VodafoneLoginDebugMenuFragment> {
        return VodafoneLoginDebugMenuFragment::class.java
    }

    override fun currentFragmentSmapiName(): String {
        return "Vodafone ID login debug screen"
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener {
        return this
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.DebugMenu
    }

    /**
     * Called when the user clicks the back button from the toolbar
     *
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

    override fun onRefreshRequired(): Disposable? {
        // This screen has nothing to reload, so no subscription is returned.
        return null
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {
    }
}
