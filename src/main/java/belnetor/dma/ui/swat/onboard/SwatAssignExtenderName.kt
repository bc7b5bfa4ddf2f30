/*
 * Lets the user name a newly installed extender and then opens the installation-completed screen.
 * onCreate reads the access point and the origin tag from the arguments, and onCreateView fills
 * the name field with the node's current name. A save tap sends the name through
 * SwatUIHandler.userCompleteExtenderInstallation. On success, onExtenderNameSaved picks an RSSI
 * threshold from the band, fetches the extender count and grades the result before replacing the
 * main screen; on error, onExtenderNameException goes straight to that screen. disp holds
 * whichever request is running and is disposed in onDestroyView.
 */
package belnetor.dma.ui.swat.onboard

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatImageView

import com.ixvoza.source.ui.buttons.SourceButton
import com.ixvoza.source.ui.buttons.SourceButtonType
import com.ixvoza.source.ui.textFields.InputTextFieldView
import com.ixvoza.superconnect.R

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlin.Pair
import kotlin.jvm.JvmStatic

import belnetor.dma.common.kext.KFunExtensions.isNull
import belnetor.dma.common.kext.KFunExtensions.whenNotNullNorEmpty
import belnetor.dma.common.log.DMALog
import belnetor.dma.core.SMAPI.SmapiManager
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.swat.SwatUIHandler
import belnetor.dma.models.obj_.KPI.KPIAppUsage
import belnetor.dma.models.obj_.KPI.KPIFeature
import belnetor.dma.models.obj_.native_responses.Error_Response
import belnetor.dma.models.obj_.swat.SwatAp
import belnetor.dma.models.obj_.swat.SwatExtenderType
import belnetor.dma.ui.BaseFragment
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener
import belnetor.dma.ui.uicomm.VodafoneSpinnerConfig
import belnetor.dma.ui.utils.SecondaryFragmentManager
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener

class SwatAssignExtenderName : BaseFragment() {

    /**
     * Read from the "param1" argument; its id and first backbone neighbor's MAC identify the
     * extender on save.
     */
    private var swatAp: SwatAp? = null
    /**
     * Origin tag passed through unchanged to the completion screen on both the success and error
     * paths.
     */
    private var fragmentFrom: String? = null

    private var nameInput: InputTextFieldView? = null
    private var saveButton: SourceButton? = null

    /**
     * First holds the save request; the success callback then overwrites it with the
     * extender-count request, so onDestroyView disposes whichever is current.
     */
    private var disp: Disposable? = null
    private val TAG = SwatAssignExtenderName::class.java.name
    /**
     * Set when save is tapped and read later by proceedToExtenderPairingComplete as the name shown
     * on the completion screen.
     */
    private var friendlyName: String? = null



    companion object {
        /**
         * The keys here must match the ones onCreate reads back.
         */
        @JvmStatic
        fun getFragmentArguments(swatAp: SwatAp, fragment: String?) = Bundle().apply {
            putSerializable("param1", swatAp)
            putString("FragmentFrom",fragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        arguments?.let {
            swatAp = it.getSerializable("param1") as SwatAp
            fragmentFrom = it.getString("FragmentFrom")

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.layout_assign_extender_name, container, false)
        val image = view.findViewById<AppCompatImageView>(com.ixvoza.lib.seclibng.R.id.image)
        // Makes the window resize rather than pan when the soft keyboard opens while the name is
        // typed.
        this.activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // The user's earlier extender type choice picks the picture: GENIE gets its own image and
        // every other type gets the rename image.
        if (SwatUIHandler.swatExtenderUserSelection == SwatExtenderType.GENIE) {
            image.setImageResource(R.drawable.genie_add_name_image)
        } else {
            image.setImageResource(R.drawable.swat_extender_rename)
        }

        nameInput = view.findViewById<InputTextFieldView>(R.id.custom_dialog_edit_text)
        saveButton = view.findViewById<SourceButton>(R.id.save_button)
        saveButton?.setup(SourceButtonType.Primary,R.string.str_rename_extender_save_button)

        // The field is filled only when an access point was passed in; otherwise it starts empty.
        swatAp?. let { swatAp ->

            nameInput?.let { nameInput ->

                nameInput.setText(SwatUIHandler.getSwatNodeName(swatAp))

            }
        }

        saveButton?.let {
            it.setOnClickListener {
                // Validation is only a non-empty check, so a name of spaces passes.
                if (checkIsValidName(nameInput?.text.toString())) {

                    val event = SmapiManager.getFilledKPIEvent()
                    val kpiEvent = KPIAppUsage(
                        event,
                        KPIAppUsage.KPISection.Super_Wifi_Onboarding,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.SW_New_Extender_Name_Assigned,
                        null
                    )
                    SmapiManager.trackEvent(
                        kpiEvent,
                        SmapiManager.UIeventElement.BUTTON
                    )

                    friendlyName = nameInput?.text.toString()
                    // Disabling the button keeps a second tap from starting another request while
                    // this one runs.
                    it.isEnabled = false
                    showProgressBar()

                    // Both ids fall back to empty strings: nodeMac stays empty when backbone is
                    // null or has no neighbors, and otherwise comes from the first neighbor.
                    var apId: String? = ""
                    var nodeMac:String? = ""
                    swatAp?.let { swatAp ->
                        apId = swatAp.id
                        swatAp.backbone?.let {
                            whenNotNullNorEmpty(it.neighbors) {
                                nodeMac = it[0].localMacAddress
                            }
                        }
                    }

                    disp = saveExtenderName(
                        apId,
                        nodeMac,
                        nameInput?.text.toString()
                    )
                }
            }
        }

        nameInput?.apply {
            setTopLabelText(getString(R.string.swat_assign_extender_name_hint))
        }



        // The button's enabled state follows the same non-empty rule as checkIsValidName, so
        // clearing the field disables save.
        nameInput?.addCustomTextChangedListener( object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                saveButton?.let {
                    it.isEnabled = s.isNotEmpty()
                }
            }

        })

        nameInput?.setEnable(true)


        return view
    }






    private fun checkIsValidName(extenderName: String):Boolean {
        return extenderName.isNotEmpty()
    }

    override fun onResume() {

        // The keyboard is raised for the name field each time the screen resumes.
        enableSoftKeyboard(nameInput)




        super.onResume()
    }

    override fun onDestroyView() {
        // Disposing here stops pending callbacks from reaching the fragment after its view is
        // gone.
        disp?.dispose()
        disp = null
        super.onDestroyView()
    }

    override fun currentFragmentClass() = SwatAssignExtenderName::class.java

    override fun getSmapiKPISection() = KPIAppUsage.KPISection.Super_Wifi_Onboarding
    override fun currentFragmentSmapiName() = "SuperWifi rename extender screen"

    override fun onGetFragmentUiconfig() =
        FragmentUiConfig(
            0,
            0,
            false,
            FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
            false,
            null,
            this
        )

    override fun onGetVodafoneSpinnerConfig(): VodafoneSpinnerConfig? {
        return null
    }

    override fun onBackButtonPressed(): Boolean {
        return false
    }

    override fun onUiUserAction(action: OnUiUserInteractionListener.USER_ACTION) {
    }

    override fun onRefreshRequired(): Disposable? {
        return null
    }

    override fun onExceptionReceived(errorCode: Int, error: Error_Response?, msgId: Int) {

    }

    override fun getOnDialogFragmentListener(): OnDialogFragmentListener?
    {
        return null
    }

    /**
     * The returned Disposable belongs to the caller; success results go to onExtenderNameSaved and
     * failures go to onExtenderNameException.
     */
    private fun saveExtenderName(apId: String?, mac:String?, chosenName: String?): Disposable? {

        return SwatUIHandler.userCompleteExtenderInstallation(
            apId,
            mac,
            chosenName,
            onExtenderNameSaved,
            onExtenderNameException)
    }

    private fun getNumbersOfExtenderAndProceedToExtenderPairingComplete(rssi: Int?, threshold: Int){
        // The root-node connection state is read once, before the count request, and reused by
        // both callbacks.
        val isPhoneDirectlyConnectedToTheRootNode = SwatUIHandler.isPhoneDirectlyConnectedToTheRootNode()
        disp = SwatUIHandler.getSwatExtendersNumbersFromViewService(
            Consumer { proceedToExtenderPairingComplete(isPhoneDirectlyConnectedToTheRootNode, it, rssi, threshold) },
            Consumer { proceedToExtenderPairingComplete(isPhoneDirectlyConnectedToTheRootNode, -1, rssi, threshold) }
        )
    }

    /**
     * Hides the keyboard and progress bar, then grades the placement and replaces the main screen
     * with the completion fragment.
     */
    private fun proceedToExtenderPairingComplete(isConnectedToRootNode: Boolean, numberOfExtenders: Int, rssi: Int?, threshold: Int) {
        dismissKeyBoard()
        dismissProgressBar()
        SecondaryFragmentManager.showSecondaryFragment(
            SwatInstallationCompletedFragment::class.java.name,
            SwatInstallationCompletedFragment.getFragmentArguments(
                when {
                    // The order matters: a missing RSSI or one strictly above the threshold counts
                    // as Optimal, and only a weak signal is split by the connection. For example,
                    // RSSI -70 with threshold -60 is not above it, so a phone on the root node
                    // gets NotOptimalRouter; the same -70 against -80 is Optimal.
                    rssi == null -> SwatInstallationCompletedFragment.SwatExtenderInstallationResult.Optimal
                    rssi > threshold -> SwatInstallationCompletedFragment.SwatExtenderInstallationResult.Optimal
                    isConnectedToRootNode -> SwatInstallationCompletedFragment.SwatExtenderInstallationResult.NotOptimalRouter
                    else -> SwatInstallationCompletedFragment.SwatExtenderInstallationResult.NotOptimalExtender
                },
                friendlyName,
                numberOfExtenders,
                fragmentFrom
            ),
            SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN,
            context
        )
    }

    /**
     * The pair carries the band as first and the RSSI as second, and either may be null.
     */
    private val onExtenderNameSaved = Consumer<Pair<String?, Int?>> {
        DMALog.d(TAG, "Band: ${it.first}, RSSI: ${it.second}")
        val frequency = it.first
        val rssi = it.second
        // The GigaHub check comes first, so such routers use -80 on any band. Otherwise "24ghz"
        // uses the stricter -60, and every other band, null included, uses -80.
        val threshold = if(AppConfigurator.isGigahubTechnicolor()){
            DMALog.d(TAG, "The extender is connected to a GigaHub router, change thresholds")
            -80
        }
        else if(frequency == "24ghz"){
            DMALog.d(TAG, "The extender is connected to the 2.4GHz band, change thresholds")
            -60
        }
        else {
            DMALog.d(TAG, "The extender is either connected to the 5GHz band or has a null band, change thresholds")
            -80
        }
        // Only logs; a null band has already received the -80 threshold above.
        if(frequency.isNull()) DMALog.d(TAG, "The extender band is null, fallback to 5GHz thresholds")
        getNumbersOfExtenderAndProceedToExtenderPairingComplete(rssi, threshold)
    }

    /**
     * The error path skips the count and threshold steps and always reports Optimal with -1
     * extenders. It passes the field's current text rather than friendlyName.
     */
    private val onExtenderNameException = Consumer<Throwable> {
        DMALog.d(TAG, "Exception: extender not found")
        dismissKeyBoard()
        dismissProgressBar()
        SecondaryFragmentManager.showSecondaryFragment(
            SwatInstallationCompletedFragment::class.java.name,
            SwatInstallationCompletedFragment.getFragmentArguments(SwatInstallationCompletedFragment.SwatExtenderInstallationResult.Optimal, nameInput?.text, -1, fragmentFrom),
            SecondaryFragmentManager.REPLACE_BEHAVIOR.REPLACE_MAIN,
            context
        )
    }

}
