/*
 * Builds a demo setup screen of titled spinners and turns the chosen values into demo settings
 * before onboarding starts. onCreate inflates the view binding, styles the toolbar and fills the
 * spinners. Several selection listeners show, hide or refill other spinners, so the visible set
 * follows the chosen device model, Super WiFi status, customer type and onboarding step. While
 * choices change, only the model choice and the onboarding backend error are passed on. Everything
 * else is read when Continue is pressed: configureDemoParameters pushes each value into
 * DmaDemoManager and CpeDemoWrp, then startOnBoarding opens OnboardingActivity and closes this
 * screen.
 */
package belnetor.dma.ui.demo

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.AdapterView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import com.huawei.hms.mlsdk.R
import com.ixvoza.source.ui.buttons.SourceButtonType
import belnetor.dma.core.DmaDemoManager
import belnetor.dma.core.DmaDemoManager.DemoBackendErrorOnboardingCase
import belnetor.dma.core.DmaDemoManager.DemoOnboardingStatus
import belnetor.dma.core.DmaDemoManager.DemoOnboardingStep
import belnetor.dma.core.DmaDemoManager.ExtenderMapOption
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.swat.SwatImprovementManager
import belnetor.dma.cpe.cpe_impl.CpeDemoWrp
import belnetor.dma.databinding.ActivityDemoConfigBinding
import belnetor.dma.models.obj_.cpe.athena.AthenaDiscount
import belnetor.dma.models.obj_.cpe.network_map.CPE_NetworkSummary
import belnetor.dma.ui.onboarding.OnboardingActivity
import belnetor.dma.ui.uicomm.FragmentUiConfig
import belnetor.dma.ui.utils.views.ViewUtils

class DemoConfigActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDemoConfigBinding
    private val uiConfig = FragmentUiConfig(
        R.string.app_name,
        0,
        true,
        FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_MAIN_ICON,
        false,
        null,
        null)


    companion object {
        // Lives in the companion object, so it belongs to the process rather than to one activity
        // instance; the first onCreate sets it to false and later instances see false.
        private var firstLoading = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView and before any init method below, because
        // every one of them reaches its views through binding.
        binding = ActivityDemoConfigBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if(firstLoading) {
            firstLoading = false
        }

        ViewUtils.setupStatusBar(window, resources, com.ixvoza.superconnect.R.color.primary_bg)

        // The view setup runs before the Continue button is wired, so every spinner already has
        // its list when the first click can happen.
        initDemoConfigToolbar()
        initDemoConfigView()
        binding.demoConfigContinueButton.setup(SourceButtonType.Primary, com.ixvoza.superconnect.R.string.str_continue)
        // configureDemoParameters must run before startOnBoarding, because OnboardingActivity is
        // started right after and the demo settings have to be in place by then.
        binding.demoConfigContinueButton.setOnClickListener {
            configureDemoParameters()
            startOnBoarding()
        }
    }

    /**
     * Reads each spinner's current selection once, at Continue time, and writes it into the demo
     * managers. The casts assume each spinner holds the list its setup method gave it, for example
     * VoxModelDemoConfig items in the model spinner and ExtenderMapOption items in the extenders
     * spinner.
     */
    private fun configureDemoParameters() {
        (binding.demoConfigVoxModelSpinner.getSpinnerSelectedItem<Any>() as VoxModelDemoConfig).let {
            // The model is passed to both managers: DmaDemoManager already got it from the spinner
            // listener, and CpeDemoWrp gets it only here.
            DmaDemoManager.setVoxChoice(it.model)
            CpeDemoWrp.setDemoDiscoveredVox(it.model)
        }

        // The Super WiFi spinner is only filled when the Swat feature is on, so it is read only
        // under the same check.
        if(AppConfigurator.hasSwatFeature()) {
            CpeDemoWrp.setDemoSuperWiFiStatus(binding.demoConfigSwatSpinner.getSpinnerSelectedItem<Any>() as String)
        }

        // The footprint list is only set up when DmaDemoManager returns a footprint list, and the
        // call indexes three entries, so the returned list needs at least three booleans.
        binding.demoConfigFootprintSpinner.getVoxBooleanList()?.let {
            CpeDemoWrp.setDemoCocusFootprint(it[0], it[1], it[2])
        }

        // The spinner holds a text label; DmaDemoManager.isConnectivityAvailable turns that label
        // into the value handed to CpeDemoWrp.
        CpeDemoWrp.setDemoConnectionStatus(
            DmaDemoManager.isConnectivityAvailable(
                binding.demoConfigConnectionStatus.getSpinnerSelectedItem<Any>() as String
            )
        )

        // This spinner may be hidden when getConnectionTypes returns null, so the value is only
        // used when the selection really is a ConnectionType, and its enum name is what is passed
        // on.
        binding.demoConfigConnectionType.getSpinnerSelectedItem<Any>()?.let {
            if (it is CPE_NetworkSummary.ConnectionType) {
                CpeDemoWrp.setDemoConnectionType(it.name)
            }
        }

        // Only the onlineExtenders field of the chosen ExtenderMapOption is passed on, not the
        // option itself.
        if(AppConfigurator.hasSwatFeature()) {
            CpeDemoWrp.setDemoSuperWiFiNumberOfExt(
                (binding.demoConfigSwatExtenders.getSpinnerSelectedItem<Any>() as ExtenderMapOption).onlineExtenders
            )
        }

        CpeDemoWrp.setDemoMainWiFiBandsStatus(
            DmaDemoManager.isMainWiFiBandsMerged(binding.demoConfigMainWifiBands.getSpinnerSelectedItem<Any>() as String)
        )

        // Uses the same null check that setupCompatibilityModeDemoConfig uses to decide whether
        // the compatibility spinner is shown, so a hidden spinner is never read.
        DmaDemoManager.getCompatibilityModeStatus()?.let {
            CpeDemoWrp.setDemoPremiumWiFiCompatibilityStatus(
                DmaDemoManager.isCompatibilityModeEnabled(binding.demoConfigPremiumWifiCompatibility.getSpinnerSelectedItem<Any>() as String)
            )
        }

        (binding.demoConfigShowOnboarding.getSpinnerSelectedItem<Any>() as DemoOnboardingStatus).let {
            it.apply {
                // With Show, the chosen onboarding step is passed on; with any other status, the
                // first onboarding is skipped and the step spinner is ignored.
                if (this == DemoOnboardingStatus.Show) {
                    DmaDemoManager.setOnboardingStepForDemo(
                        binding.demoConfigOnboarding.getSpinnerSelectedItem<Any>() as DemoOnboardingStep
                    )
                } else {
                    DmaDemoManager.skipFirstOnboardForDemo()
                }
            }
        }

        binding.demoConfigAthena.getSpinnerSelectedItem<Any>()?.let {
            // A selection that is not an AthenaDiscountStatus, such as when the Athena spinner was
            // hidden, leaves the demo Athena status untouched.
            if (it is AthenaDiscount.AthenaDiscountStatus) {
                CpeDemoWrp.setDemoAthenaStatus(it.value)
            }
        }

        // The customer type and hybrid network spinners are only filled on IT builds by
        // setupItalyDemoConfig.
        CpeDemoWrp.setDemoItMarketType(binding.demoConfigItMarket.getSpinnerSelectedItem<String>())

        CpeDemoWrp.setDemoHybridNetworkStatus(binding.demoConfigHybridNetwork.getSpinnerSelectedItem<String>())

        // A missing selection counts as zero phone lines.
        CpeDemoWrp.setDemoNumberOfPhoneLines(binding.demoConfigPhoneLines.getSpinnerSelectedItem<Int>()?:0)

        // The journey is passed as a position index, which fits the list
        // setupNetworkHealthDemoConfig builds; the flag is true only when the Super WiFi selection
        // is exactly "Passive+".
        if(AppConfigurator.hasSwatFeature() && (AppConfigurator.hasSwatActiveImprovementFlow() || AppConfigurator.hasPassivePlusAuthenticationFlow())) {
            CpeDemoWrp.setDemoNetworkHealthJourney(
                binding.demoConfigNetworkHealth.spinnerSelectedItemPosition, (binding.demoConfigSwatSpinner.getSpinnerSelectedItem<Any>() as String) == "Passive+"
            )
        }
    }

    /**
     * Runs whenever an onboarding step other than BackendError is chosen: it hides the error-case
     * spinner and sets CpeDemoWrp's demo backend error to -1.
     */
    private fun hideAppOnboardingErrorCases() {
        binding.demoConfigOnboardingError.visibility = GONE
        CpeDemoWrp.setDemoBackendError(-1)
    }

    /**
     * Gives the toolbar a fixed title and the app's primary text and background colors, and makes
     * it the support action bar.
     */
    private fun initDemoConfigToolbar() {
        binding.toolbar.apply {
            setSupportActionBar(this)
            title = "Demo Configuration"
            setTitleTextColor(
                ResourcesCompat.getColor(this@DemoConfigActivity.resources, com.ixvoza.superconnect.R.color.primary_txt, null)
            )
            setBackgroundColor(
                ResourcesCompat.getColor(this@DemoConfigActivity.resources, com.ixvoza.superconnect.R.color.primary_bg, null)
            )
        }
    }

    /**
     * Fills the spinners that are always present and registers the listeners that keep the
     * dependent spinners in step with the model choice; the IT-only spinners are added at the end.
     */
    private fun initDemoConfigView() {
        // VOX Models
        val voxModels = DmaDemoManager.getSupportedVoxModels().map {
            VoxModelDemoConfig(it)
        }
        // Each supported model code is wrapped in a VoxModelDemoConfig, so the spinner shows its
        // label while configureDemoParameters can still read the numeric model.
        binding.demoConfigVoxModelSpinner.apply {
            setupTitle("Vox model:")
            setupSpinner(voxModels)
            setOnSpinnerItemSelected(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {

                    // Choosing a model first stores it with setVoxChoice, and only then rebuilds
                    // the Super WiFi, Athena, compatibility and onboarding step spinners, so any
                    // list that DmaDemoManager builds from the model is read after the new choice
                    // is in place.
                    parent?.apply {
                        (selectedItem as? VoxModelDemoConfig)?.let {
                            DmaDemoManager.setVoxChoice(it.model)

                            if(AppConfigurator.hasSwatFeature()) {
                                setupSuperWiFiDemoConfig()
                            } else {
                                // Without the Swat feature, all three Super WiFi related spinners
                                // stay hidden whatever model is chosen.
                                binding.demoConfigSwatSpinner.visibility = GONE
                                binding.demoConfigNetworkHealth.visibility = GONE
                                binding.demoConfigSwatExtenders.visibility = GONE
                            }

                            // Runs after setupSuperWiFiDemoConfig has made the Super WiFi spinner
                            // visible, so a CORPORATE customer type still hides it when the model
                            // changes.
                            if(binding.demoConfigItMarket.getSpinnerSelectedItem<Any>() == "CORPORATE") {
                                binding.demoConfigSwatSpinner.visibility = GONE
                            }

                            // A null list from getDemoAthenaPossibleStatus means the model offers
                            // no Athena choice, so the spinner is hidden instead of filled.
                            DmaDemoManager.getDemoAthenaPossibleStatus()?.let {
                                binding.demoConfigAthena.visibility = VISIBLE
                                binding.demoConfigAthena.setupTitle("Athena status:")
                                binding.demoConfigAthena.setupSpinner(it)
                            } ?: run {
                                binding.demoConfigAthena.visibility = GONE
                            }

                            setupCompatibilityModeDemoConfig()

                            updateListOfOnboardingSteps()
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // Do nothing
                }

            })
        }

        // Footprint is set up once here and does not change when the model changes.
        setupFootprintDemoConfig()

        // Connectivity
        val connectivityStatus =
            DmaDemoManager.getConnectivityStatus()
        binding.demoConfigConnectionStatus.apply {
            setupTitle("Connectivity status:")
            setupSpinner(connectivityStatus)
        }

        // Connection types
        DmaDemoManager.getConnectionTypes(resources).let {
            // A null list of connection types hides the spinner; configureDemoParameters then
            // skips the connection type.
            if(it == null) {
                binding.demoConfigConnectionType.visibility = GONE
            } else {
                binding.demoConfigConnectionType.apply {
                    setupTitle("Connection type:")
                    setupSpinner(it)
                }
            }
        }

        // Main WiFi Bands
        val mainWiFiBandsStatus = DmaDemoManager.getMainWiFiBandsStatus()
        binding.demoConfigMainWifiBands.apply {
            setupTitle("Main WiFi bands:")
            setupSpinner(mainWiFiBandsStatus)
        }

        // App Onboarding
        setupAppOnboardingDemoConfig()

        // Customer type, hybrid network and phone line spinners exist only on IT builds.
        if(AppConfigurator.isITBuild()) {
            setupItalyDemoConfig()
        }
    }

    /**
     * Shows the onboarding on/off choice. The step spinner is visible only while Show is selected,
     * and its list is filled here once and again after each model choice.
     */
    private fun setupAppOnboardingDemoConfig() {
        val showOnboardingList = DemoOnboardingStatus.values().toList()
        binding.demoConfigShowOnboarding.apply {
            setupTitle("Onboarding:")
            setupSpinner(showOnboardingList)
            setOnSpinnerItemSelected(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    parent?.apply {
                        (selectedItem as? DemoOnboardingStatus)?.let {
                            // Any status other than Show hides the step spinner, matching
                            // configureDemoParameters, which then skips the first onboarding
                            // instead of reading a step.
                            binding.demoConfigOnboarding.visibility = when(it) {
                                DemoOnboardingStatus.Show -> VISIBLE
                                else -> GONE
                            }
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // Do nothing
                }

            })
        }

        updateListOfOnboardingSteps()
    }

    /**
     * Fills the backend error spinner with every DemoBackendErrorOnboardingCase and shows it. This
     * runs each time BackendError is chosen as the onboarding step.
     */
    private fun setupAppOnboardingErrorDemoConfig() {
        val errorCaseList = DemoBackendErrorOnboardingCase.values().toList()
        binding.demoConfigOnboardingError.apply {
            setupTitle("Onboarding error case")
            setupSpinner(errorCaseList)

            setOnSpinnerItemSelected(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The spinner position is passed, not the enum value; because the list is
                    // values() in declaration order, position 0 is the first declared case.
                    DmaDemoManager.initBackendError( position )
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // Do nothing
                }

            })
        }

        binding.demoConfigOnboardingError.visibility = VISIBLE
    }

    /**
     * Decides between two layouts. With no compatibility list, the main WiFi bands spinner is
     * shown and refilled. With a list, the compatibility spinner is shown and its selection
     * controls whether the bands spinner appears.
     */
    private fun setupCompatibilityModeDemoConfig() {
        val compatibilityList = DmaDemoManager.getCompatibilityModeStatus()
        val listOfBandsStatus = DmaDemoManager.getMainWiFiBandsStatus()

        if (compatibilityList == null) {
            binding.demoConfigMainWifiBands.visibility = VISIBLE
            binding.demoConfigPremiumWifiCompatibility.visibility = GONE
            binding.demoConfigMainWifiBands.setupSpinner(listOfBandsStatus)
        } else {
            binding.demoConfigPremiumWifiCompatibility.visibility = VISIBLE
            binding.demoConfigPremiumWifiCompatibility.apply {
                setupTitle("Compatibility mode:")
                setupSpinner(compatibilityList)
                setOnSpinnerItemSelected(object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?, view: View?, position: Int, id: Long
                    ) {
                        parent?.apply {
                            // Choosing "Disabled" hides the bands spinner; any other choice shows
                            // it again and refills it with the bands list read when this method
                            // ran.
                            if(selectedItem == "Disabled") binding.demoConfigMainWifiBands.visibility = GONE
                            else {
                                binding.demoConfigMainWifiBands.visibility = VISIBLE
                                binding.demoConfigMainWifiBands.setupSpinner(listOfBandsStatus)
                            }
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                        // Do nothing
                    }

                })
            }

        }

    }

    /**
     * With a null footprint list nothing here runs, so the footprint spinner keeps the visibility
     * it already had.
     */
    private fun setupFootprintDemoConfig() {
        DmaDemoManager.getSupportedFootprintList()?.let {
            binding.demoConfigFootprintSpinner.visibility = VISIBLE
            binding.demoConfigFootprintSpinner.apply {
                setupTitle("Footprint:")
                // Uses the checkbox variant, whose selections configureDemoParameters later reads
                // back through getVoxBooleanList.
                setupSpinnerWithCheckbox(it)
            }
        }
    }

    /**
     * Shows and fills the three IT-only spinners.
     */
    private fun setupItalyDemoConfig() {
        // IT Market types
        val itMarketTypes = DmaDemoManager.getItMarketTypes()
        binding.demoConfigItMarket.visibility = VISIBLE
        binding.demoConfigItMarket.apply {
            setupTitle("Customer type:")
            setupSpinner(itMarketTypes)
            setOnSpinnerItemSelected(object : AdapterView.OnItemSelectedListener {
                // Remembers whether the extenders spinner was visible when CORPORATE hid it, so it
                // can be shown again when another customer type is picked.
                var wasShown = false
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?, position: Int, id: Long
                ) {
                    parent?.apply {
                        // Example: with Super WiFi "Active" the extenders spinner is visible;
                        // picking CORPORATE hides both Super WiFi spinners and sets wasShown to
                        // true, and picking any other type shows both again.
                        if(selectedItem is String && (selectedItem as String) == "CORPORATE") {
                            binding.demoConfigSwatSpinner.visibility = GONE
                            if(binding.demoConfigSwatExtenders.visibility == VISIBLE) {
                                wasShown = true
                                binding.demoConfigSwatExtenders.visibility = GONE
                            } else {
                                wasShown = false
                            }
                        } else {
                            binding.demoConfigSwatSpinner.visibility = VISIBLE
                            // The Super WiFi spinner is always shown again here, but the extenders
                            // spinner comes back only if CORPORATE had hidden it.
                            if(wasShown) binding.demoConfigSwatExtenders.visibility = VISIBLE
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // Do nothing
                }

            })
        }

        // Hybrid Network possible scenarios
        val hybridNetworkStatus = DmaDemoManager.getHybridNetworkPossibleStatus()
        binding.demoConfigHybridNetwork.visibility = VISIBLE
        binding.demoConfigHybridNetwork.apply {
            setupTitle("Hybrid Network:")
            setupSpinner(hybridNetworkStatus)
        }

        // Phone lines
        val phoneLines = arrayListOf(0,1,2)
        binding.demoConfigPhoneLines.visibility = VISIBLE
        binding.demoConfigPhoneLines.apply {
            setupTitle("Phone lines:")
            setupSpinner(phoneLines)
            // Selects the second entry of 0, 1, 2, so one phone line is the default.
            setSpinnerSelection(1)
        }
    }

    /**
     * The position chosen here is what configureDemoParameters passes as the network health
     * journey, and the first journey is selected each time the spinner is rebuilt.
     */
    private fun setupNetworkHealthDemoConfig() {
        val networkHealthJourneys = SwatImprovementManager.getNetworkHealthJourneys()
        binding.demoConfigNetworkHealth.apply {
            setupTitle("Network Health:")
            setupSpinner(networkHealthJourneys)
            setSpinnerSelection(0)
        }
    }

    /**
     * Shows and fills the Super WiFi status spinner and the extenders spinner; it is called on
     * every model choice when the Swat feature is on.
     */
    private fun setupSuperWiFiDemoConfig() {
        binding.demoConfigSwatSpinner.visibility = VISIBLE
        val superWiFiPossibleStatus = DmaDemoManager.getSuperWiFiAvailableStatus()
        binding.demoConfigSwatSpinner.apply {
            setupTitle("Super WiFi status:")
            setupSpinner(superWiFiPossibleStatus)
            setOnSpinnerItemSelected(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?, position: Int, id: Long
                ) {
                    parent?.apply {
                        if(selectedItem is String) {
                            // Only "Active" shows the extenders spinner; every other status hides
                            // it.
                            binding.demoConfigSwatExtenders.visibility =
                                if(selectedItem == "Active") VISIBLE else GONE

                            // The network health spinner appears for "Passive+" only when the
                            // passive plus flow is on, and for "Active" only when the active
                            // improvement flow is on; any other status or flag combination hides
                            // it. Each time it appears it is refilled.
                            if(selectedItem == "Passive+" && AppConfigurator.hasPassivePlusAuthenticationFlow()) {
                                setupNetworkHealthDemoConfig()
                                binding.demoConfigNetworkHealth.visibility = VISIBLE
                            } else if(selectedItem == "Active" && AppConfigurator.hasSwatActiveImprovementFlow()) {
                                setupNetworkHealthDemoConfig()
                                binding.demoConfigNetworkHealth.visibility = VISIBLE
                            } else {
                                binding.demoConfigNetworkHealth.visibility = GONE
                            }
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // Do nothing
                }

            })
        }

        // Display the number of extenders available only when the selection is active.
        binding.demoConfigSwatExtenders.apply {
            // Lists every ExtenderMapOption; configureDemoParameters reads the onlineExtenders of
            // the chosen one.
            val extenderMapOptions = ExtenderMapOption.values().toList()
            setupTitle("Super WiFi number of extenders:")
            setupSpinner(extenderMapOptions)
        }
    }

    private fun startOnBoarding() {
        startActivity(Intent(this, OnboardingActivity::class.java))
        // finish removes this screen, so going back from onboarding does not return to the demo
        // settings.
        finish()
    }

    /**
     * Refills the onboarding step spinner from DmaDemoManager and attaches the listener that shows
     * or hides the backend error choices.
     */
    private fun updateListOfOnboardingSteps(){
        val onboardingUseCases = DmaDemoManager.getOnboaringPossibleSteps()
        binding.demoConfigOnboarding.apply {
            setupTitle("Onboarding use case:")
            setupSpinner(onboardingUseCases)

            setOnSpinnerItemSelected(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?, position: Int, id: Long
                ) {
                    parent?.apply {
                        (selectedItem as? DemoOnboardingStep)?.let {
                            // Only BackendError brings up the error-case spinner; any other step
                            // hides it and sets the demo backend error to -1 through
                            // hideAppOnboardingErrorCases.
                            if (it == DemoOnboardingStep.BackendError) {
                                setupAppOnboardingErrorDemoConfig()
                            } else {
                                hideAppOnboardingErrorCases()
                            }
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // Do nothing
                }

            })
        }
    }

    /**
     * Wraps a numeric model code for the model spinner; the code goes to setVoxChoice and
     * setDemoDiscoveredVox, while toString supplies the text shown.
     */
    inner class VoxModelDemoConfig(val model: Int) {
        override fun toString(): String {
            // Codes 2 to 15 each have a fixed label; any other code, including 0, 1 or a negative
            // number, is shown as "Unknown Model".
            return when (model) {
                2 -> "Vox 2.5"
                3 -> "Vox 3.0 Sercomm"
                4 -> "Vox 1.5"
                5 -> "Vox 3.0 Technicolor"
                6 -> "Vox 3.0 Remote Adapter"
                7 -> "Phoenix Lite"
                8 -> "Vox 3.0 Wifi 6 Fiber"
                9 -> "Vox Easybox 805"
                10 -> "Vox Docsis 3.1 Commscope Wi-Fi 5"
                11 -> "Vox Docsis 3.1 Commscope Wi-Fi 6"
                12 -> "Vox Docsis 3.1 Tech Wi-Fi 5"
                13 -> "Vox Docsis 3.1 Tech Wi-Fi 6"
                14 -> "Vox 3.0 Wifi 6 DSL"
                15 -> "Gigahub Technicolor"
                else -> "Unknown Model"
            }
        }
    }

}
