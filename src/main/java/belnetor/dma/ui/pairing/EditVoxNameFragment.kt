/*
 * Shows an editable name field prefilled from the fragment arguments and saves the entered text
 * off the main thread. The save button is enabled only while the field's validator reports valid
 * text. A save writes the name to DBManager under the default serial and then to AppConfigurator,
 * and pops the back stack once both writes succeed. Cancel and the toolbar action pop back without
 * saving. The pending save subscription is kept in disp so that onPause can dispose it.
 */
package belnetor.dma.ui.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixvoza.source.ui.buttons.SourceButton
import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.source.ui.textFields.InputTextFieldView
import com.ixvoza.superconnect.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.conf.DBManager
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.ui.onboarding.BaseOnboardingFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener
import belnetor.dma.ui.utils.views.ProgressMonitoring

/**
 * Edit Vox name screen
 * In this screen the user can change the name of his vox
 */
class EditVoxNameFragment : BaseOnboardingFragment(), InputTextFieldView.OnTextValidatorField {

    private var inputTextField: InputTextFieldView? = null
    private var saveButton: SourceButton? = null
    private var cancelButton: SourceButton? = null
    /**
     * Holds the subscription from the most recent save click; each click overwrites it, and
     * onPause disposes whatever it holds.
     */
    private var disp: Disposable? = null
    /**
     * Read once in onCreate from the arguments and used only to prefill the field in onCreateView;
     * it stays null when there are no arguments or no ARG_VOX_NAME entry.
     */
    private var voxName: String? = null

    /**
     * Runs on the main thread after both writes in saveVoxName have finished, so the screen closes
     * only after a successful save.
     */
    private val onVoxNameSaved: Consumer<Boolean> = Consumer {
        goBack()
    }

    /**
     * Allows the user to save the current vox name.
     *
     * @param onOperationSuccesfull the operation to perform if the operation is successfully finished
     * @param onOperationFailed the operation to perform if the operation is failed
     */
    private fun saveVoxName(onOperationSuccesfull: Consumer<Boolean>, onOperationFailed: Consumer<Throwable>): Disposable? {
        // Returns null without doing any work when the view has not been created or no default
        // serial is set, so the click handler then stores null in disp.
        var disp: Disposable? = null
        var vName = inputTextField?.text

        if(inputTextField == null || AppConfigurator.getDefaulVoxSerial() == null)
            return disp

        // When the field's text is null, nothing is scheduled and null is returned; otherwise the
        // DB write runs first, so if it throws, setVoxName is skipped and onOperationFailed
        // receives the error on the main thread.
        vName?.let {
            disp= Observable.fromCallable<Boolean>{
                DBManager.setCpeInfoName(AppConfigurator.getDefaulVoxSerial(), it)
                AppConfigurator.setVoxName(it)
                true
            }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(onOperationSuccesfull, onOperationFailed)
        }

        return disp
    }

    private fun setIdsForAutomaticTests() {
        inputTextField?.setUniqueIdsForAutomaticTest("onboarding_first_edit_router_name_text_field", "", "", "")
        saveButton?.setIdForAutomaticTests("onboarding_first_edit_router_name_save_button")
        cancelButton?.setIdForAutomaticTests("onboarding_first_edit_router_name_cancel_button")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments may be absent, in which case voxName stays null and the field is shown empty.
        arguments?.let {
            // ARG_VOX_NAME carries the current vox name used to prefill the field.
            voxName = it.getString(ARG_VOX_NAME)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v : View= inflater!!.inflate(R.layout.edit_vox_name_fragment_layout, container, false)

        inputTextField = v.findViewById(R.id.text_field)
        saveButton = v.findViewById(R.id.action_button_top)
        cancelButton = v.findViewById(R.id.action_button_bottom)

        voxName?.let {
            inputTextField?.apply { setText(it) }
        }


        saveButton?.setup(SourceButtonType.Primary, R.string.pairing_edit_router_name_save_button)
        cancelButton?.setup(SourceButtonType.Tertiary, R.string.pairing_edit_router_name_cancel_button)

        // The usage event is tracked on every click, before saveVoxName runs, even when the save
        // then returns without doing anything.
        saveButton?.setOnClickListener {
            SmapiManager.trackEvent(
                    KPIAppUsage(
                            SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Pairing, KPIAppUsage.KPIEnteringMode.Within_Feature,
                            KPIFeature.Change_Vox_Name, null),
                    SmapiManager.UIeventElement.BUTTON
            )
            disp = saveVoxName(onVoxNameSaved, onException)
        }

        cancelButton?.setOnClickListener {
            goBack()
        }


        // From here on, onValidTextField switches the save button on and off as the text changes.
        inputTextField?.addValidatorTextFieldListener(this)
        setIdsForAutomaticTests()

        return v
    }

    override fun onGetFragmentUiconfig(): FragmentUiConfig {
        return FragmentUiConfig(
                R.string.pairing_edit_router_toolbar_title,
                R.menu.menu_close_icon,
                false,
                FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
                false,
                null,
                this,
                "onboarding_first_edit_router_name_toolbar"
        )
    }

    override fun onPause() {
        // Disposing cancels delivery of the result, so goBack never runs against a paused
        // fragment; a write already started on the io thread is not rolled back.
        disp?.also {
            if(!it.isDisposed) it.dispose()
        }
        super.onPause()
    }

    companion object {
        private const val ARG_VOX_NAME = "arg1"
    }

    /**
     * Every toolbar action closes the screen, whichever action it is, and then hides the keyboard.
     */
    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION?) {
        goBack()
        dismissKeyBoard()
    }

    private fun goBack() {
        popBackStack()
    }

    override fun getSmapiKPISection(): KPIAppUsage.KPISection? {
        return KPIAppUsage.KPISection.Onboarding
    }

    override fun defaultProgressMonitoringValue(): ProgressMonitoring.ProgressStep {
        return ProgressMonitoring.ProgressStep.Hidden
    }

    override fun currentFragmentClass(): Class<EditVoxNameFragment> {
        return EditVoxNameFragment::class.java
    }

    override fun currentFragmentSmapiName(): String? {
        return "First time changing vox name screen"
    }

    override fun onBackButtonPressed(): Boolean {
        return true
    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener? {
        return null
    }

    /**
     * Called by the text field's validator through the listener registered in onCreateView.
     */
    override fun onValidTextField(isValid: Boolean) {
        saveButton?.isEnabled = isValid
    }

    override fun onRefreshRequired(): Disposable? {
        return null
    }

    override fun onExceptionReceived(error_code: Int, error: Error_Response?, msgId: Int) {

    }
}
