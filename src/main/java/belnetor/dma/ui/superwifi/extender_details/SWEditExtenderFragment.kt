/*
 * Lets the user rename or delete a Super WiFi extender, identified by the node id and name passed
 * in its arguments. Save in the toolbar starts a rename through SuperWifiManager. The delete
 * button opens a confirmation dialog, and its OK starts an unpair request. Both requests share one
 * Disposable and the requestInProgress flag, which blocks a second request until the first fails,
 * errors out or is cancelled in onPause. Results arrive in the onNextUpdate and onNextDelete
 * consumers, which close the screen on success or show an error dialog.
 */
package belnetor.dma.ui.superwifi.extender_details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvoza.source.ui.buttons.SourceButton
import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.source.ui.textFields.InputTextFieldView
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import belnetor.dma.core.superwifi.SuperWifiManager
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.native_responses.Native_Response
import belnetor.dma.models.obj_.util.SectionsId
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.dialogs.DMADialogPopup
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

class SWEditExtenderFragment : BaseFragment(), OnDialogFragmentListener,
    InputTextFieldView.OnTextValidatorField {

    /**
     * Both are filled once in onCreate from the arguments bundle; nodeId is read from the "serial"
     * key and both requests need it.
     */
    private var name: String? = null
    private var nodeId: String? = null

    /**
     * Built lazily and cached by onGetFragmentUiconfig, so the toolbar config is created once per
     * fragment instance.
     */
    private var uiConfig: FragmentUiConfig? = null

    /**
     * Holds the rename or unpair subscription that was started last; onPause disposes it.
     */
    private var disp: Disposable? = null

    private var inputExtenderName: InputTextFieldView? = null
    /**
     * Set just before a request starts and cleared on failure, on an exception, or when onPause
     * cancels the request; it stays set after success because the screen is then popped.
     */
    private var requestInProgress = false

    // 213 = delete failed, 212 = rename failed
    private fun showSWEditErrorDialog(msgCode: Int) {
        // Any code other than the unclaiming one falls back to the rename texts, so a code passed
        // in from onExceptionReceived that matches neither request still gets the rename message.
        val titleId: Int
        val descId: Int
        if (msgCode == Native_Response.unclaimingExtenderToAccountID) {
            titleId = R.string.super_wifi_extender_edit_delete_error_popup_title
            descId = R.string.super_wifi_extender_edit_delete_error_popup_desc
        } else { // rename error
            titleId = R.string.super_wifi_extender_edit_rename_error_popup_title
            descId = R.string.super_wifi_extender_edit_rename_error_popup_des
        }

        // The section is SW_GENERIC_ERROR, so onOkCalled ignores this dialog's OK; 0 is passed
        // where the delete confirmation passes its cancel label.
        val fragment = DMADialogPopup.newInstance(
            SectionsId.SW_GENERIC_ERROR,
            titleId,
            resources.getString(descId),
            R.string.custom_dialog_ok,
            0
        )

        fragment.show(childFragmentManager, "super_wifi_error")
    }

    /**
     * Rename result: on success the screen is left; on failure the flag is cleared so the user can
     * press Save again.
     */
    private val onNextUpdate: Consumer<Boolean> = Consumer { success: Boolean ->
        dismissProgressBar()
        if (success) {
            popBackStack()
        } else {
            requestInProgress = false
            showSWEditErrorDialog(Native_Response.renameExtenderID)
        }
    }

    private val onNextDelete: Consumer<Boolean> = Consumer { success: Boolean ->
        dismissProgressBar()
        if (success) {
            // Pops twice, which is one more back stack entry than after a successful rename.
            popBackStack()
            popBackStack()
        } else {
            requestInProgress = false
            showSWEditErrorDialog(Native_Response.unclaimingExtenderToAccountID)
        }
    }

    override fun currentFragmentClass(): Class<SWEditExtenderFragment> {
        return SWEditExtenderFragment::class.java
    }

    override fun currentFragmentSmapiName(): String {
        return "Extender edit information screen"
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener {
        return this
    }

    override fun onCancelCalled(section: SectionsId?, bundle: Bundle?) {}

    /**
     * Only the delete confirmation's OK starts work; OK on an error dialog arrives here with
     * SW_GENERIC_ERROR and does nothing.
     */
    override fun onOkCalled(section: SectionsId?, bundle: Bundle?) {
        if (section == SectionsId.SW_DELETE_EXTENDER) {
            showProgressBar()
            deleteExtender()
        }
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection {
        return KPIAppUsage.KPISection.Super_Wifi
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The keys must match those written by getFragmentArguments; without arguments both fields
        // stay null, and save or delete then shows its error dialog.
        if (arguments != null) {
            val bundle = arguments
            name = bundle!!.getString("name")
            nodeId = bundle.getString("serial")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(
            R.layout.fragment_swedit_extender,
            container,
            false
        )

        val rootLayout =
            view.findViewById<ConstraintLayout>(com.ixvoza.lib.seclibng.R.id.parent)


        inputExtenderName =
            view.findViewById(R.id.input_type_name)


        // The field is nullable because findViewById can return null; when found, it gets its
        // label, hint and current name, and this fragment becomes its validator listener, which
        // drives onValidTextField.
        if (inputExtenderName != null) {
            (inputExtenderName as InputTextFieldView).setTopLabelText(resources.getString(R.string.super_wifi_edit_extender_name_label))
            if (inputExtenderName != null) {
                (inputExtenderName as InputTextFieldView).setHintText(resources.getString(R.string.super_wifi_edit_extender_name_label))
                if (inputExtenderName != null) {
                    (inputExtenderName as InputTextFieldView).setText(name)
                    if (inputExtenderName != null) {
                        (inputExtenderName as InputTextFieldView).addValidatorTextFieldListener(this)
                    }
                }
            }
        }


        val btnDelExtender =
            view.findViewById<SourceButton>(R.id.sw_edit_extender_delete_button)
        // The delete button is made visible and given a click handler only when unpairing is
        // available; otherwise its layout visibility is left as it is.
        if (SuperWifiManager.isExtenderUnpairAvailable()) {
            btnDelExtender.visibility = View.VISIBLE
            btnDelExtender.setup(
                SourceButtonType.Tertiary,
                R.string.super_wifi_delete_extender_button
            )
            btnDelExtender.setOnClickListener {
                // Deletion does not start here: the dialog's section SW_DELETE_EXTENDER routes its
                // OK to onOkCalled, which calls deleteExtender.
                val fragment = DMADialogPopup.newInstance(
                    SectionsId.SW_DELETE_EXTENDER,
                    R.string.super_wifi_delete_extender_popup_title,
                    resources.getString(R.string.super_wifi_delete_extender_popup_desc),
                    R.string.custom_dialog_ok,
                    R.string.custom_dialog_cancel
                )
                fragment.show(childFragmentManager, "delete_extender_dialog")
            }
        }
        return view
    }

    /**
     * Swaps the toolbar menu so Save looks disabled while the name fails validation; the first
     * menu, set by onGetFragmentUiconfig, is the enabled one.
     */
    override fun onValidTextField(isValid: Boolean) {
        if (isValid) {
            onChangeToolbarMenu(R.menu.menu_button_save)
        } else {
            onChangeToolbarMenu(R.menu.menu_button_save_disabled)
        }
    }

    /**
     * Shared failure path for both requests: it hides the progress bar, allows a retry and shows
     * the dialog chosen by msgCode.
     */
    override fun onExceptionReceived(code: Int, error: Error_Response?, msgCode: Int) {
        dismissProgressBar()
        requestInProgress = false
        showSWEditErrorDialog(msgCode)
    }

    private fun saveExtender() {
        // This flag decides whether the error dialog shows. If nodeId is null, everything is
        // skipped and the final dialog shows. If nodeId is set and a request is running, the flag
        // is cleared and nothing shows. If nodeId is set and idle but there is no text, the inner
        // dialog shows once, then the assignment after the inner block clears the flag so the
        // outer dialog does not repeat it.
        var inputNotAvailable = true
        if (nodeId != null) {
            if (!requestInProgress) {
                // Reads the field's current text; a missing field or null text counts as no input.
                val textName = if (inputExtenderName == null) null else (inputExtenderName as InputTextFieldView).text
                if (textName != null) {
                    requestInProgress = true
                    showProgressBar()

                    disp = SuperWifiManager.renameExtender(
                        nodeId!!,
                        textName,
                        onNextUpdate,
                        onException
                    )
                    inputNotAvailable = false
                }
                if (inputNotAvailable) showSWEditErrorDialog(Native_Response.renameExtenderID)
            }
            inputNotAvailable = false
        }

        if (inputNotAvailable) showSWEditErrorDialog(Native_Response.renameExtenderID)
    }

    /**
     * Same guard as saveExtender: a second call while a request is running is ignored without any
     * dialog.
     */
    private fun deleteExtender() {
        if (nodeId == null) {
            showSWEditErrorDialog(Native_Response.unclaimingExtenderToAccountID)
        } else {
            if (!requestInProgress) {
                requestInProgress = true
                showProgressBar()

                disp = SuperWifiManager.unpairExtender(
                    nodeId!!,
                    onNextDelete,
                    onException
                )
            }
        }
    }

    override fun onPause() {
        // Disposing stops the consumers from running on a paused fragment; the flag and progress
        // bar are reset here because no callback will arrive to do it.
        if (disp != null && !disp!!.isDisposed) {
            disp!!.dispose()
            requestInProgress = false
            dismissProgressBar()
        }

        super.onPause()
    }

    //====================================================================================================//
    //== onRefreshRequired ===============================================================================//
    //====================================================================================================//
    override fun onRefreshRequired(): Disposable? {
        return null
    }

    //====================================================================================================//
    //== Toolbar UI Related ==============================================================================//
    //====================================================================================================//
    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        if (uiConfig == null) {
            uiConfig = FragmentUiConfig(
                R.string.super_wifi_edit_extender_title,
                R.menu.menu_button_save,
                false,
                FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_EXIT_ICON,
                false,
                null,
                this
            )
        }

        return uiConfig!!
    }

    override fun onBackButtonPressed(): Boolean {
        dismissKeyBoard()
        return true
    }

    override fun onUiUserAction(userAction: OnUiUserInteractionListener.USER_ACTION) {
        // Only SAVE is handled; the keyboard is hidden before the rename starts.
        if (userAction === OnUiUserInteractionListener.USER_ACTION.SAVE) {
            dismissKeyBoard()
            saveExtender()
        }
    }

    companion object {
        //====================================================================================================//
        //== Arguments =======================================================================================//
        //====================================================================================================//
        @JvmStatic
        fun getFragmentArguments(nodeId: String, name: String): Bundle {
            // nodeId is stored under "serial", the key that onCreate reads it back from.
            val bundle = Bundle()
            bundle.putString("name", name)
            bundle.putString("serial", nodeId)

            return bundle
        }
    }
}
