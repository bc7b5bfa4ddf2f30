/*
 * Holds the shared demo-mode state for the app: the selected router model, the chosen onboarding
 * scenario and the option lists a demo menu offers. setOnboardingStepForDemo first resets the
 * login and mic-code flags, then runs one private init helper that pushes discovery, pairing and
 * backend-error values into CpeDemoWrp. Backend-error values go in through initBackendError. Many
 * option getters depend on the build OPCO from AppConfigurator and on selectedVox, so a later
 * setVoxChoice changes what they return. All state lives in a singleton object, so every caller
 * sees the same values.
 */
package belnetor.dma.core

import android.content.res.Resources
import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.core.nav.DMANavigationCL
import belnetor.dma.cpe.cpe_impl.CpeDemoWrp
import belnetor.dma.models.obj_.cpe.CPE_Info
import belnetor.dma.models.obj_.cpe.athena.AthenaDiscount
import belnetor.dma.models.obj_.cpe.network_map.CPE_NetworkSummary.ConnectionType
import belnetor.dma.models.obj_.util.CPEModel

/**
 * Handles the demo options of the app
 */
object DmaDemoManager {

    /**
     * Starts on the first model the build OPCO supports; an empty list leaves no model selected
     * (-1).
     */
    private var selectedVox: Int = getSupportedVoxModels().firstOrNull() ?: CPEModel.NO_VOX
    /**
     * Represents the current mic code status
     *  -1 means mic code screen have to be shown
     *  0 means mic code screen don't have to be shown
     *  -2 means the mic code error have to be shown
     */
    private var micCodeStatus: Int = 0

    /**
     * Set when the full router setup onboarding step is selected
     */
    private var showFullRouterSetup: Boolean = false

    /**
     * Flag to track whenever the requirement for us to perform a Vodafone login have been successful
     */
    private var vfIdLoginSucceed: Boolean = true

    /**
     * onlineExtenders is the count of online extenders, and text is the label shown. From five
     * upward the label also names offline extenders; for example, seven has onlineExtenders 7 and
     * shows "7 (+2 offline)".
     */
    enum class ExtenderMapOption(val onlineExtenders: Int, private val text: String) {
        none(0, "0"),
        one(1, "1"),
        two(2, "2"),
        three(3, "3"),
        four(4, "4"),
        five(5, "5 (+1 offline)"),
        six(6, "6 (+1 offline)"),
        seven(7, "7 (+2 offline)"),
        ;

        /**
         * Returning the label lets list displays show the text instead of the constant name.
         */
        override fun toString(): String = text
    }

    /**
     * True when the mic code error step is selected for the demo
     */
    val isDemoMicCodeErrorStep: Boolean
        get() = micCodeStatus == -2

    /**
     * Each scenario maps to one init helper in setOnboardingStepForDemo, and toString gives the
     * label for the menu.
     */
    enum class DemoOnboardingStep {
        HappyCase,
        FullRouterSetup,
        RouterNotSupported,
        BackendError,
        PairingPassword,
        PairingFailed,
        LoginFailed,
        MicCodeFailed,
        SuperWiFiNotFound,

        ;

        override fun toString(): String = when (this) {
            HappyCase -> "Happy case"
            FullRouterSetup -> "Full onboarding"
            RouterNotSupported -> "Router not supported"
            BackendError -> "Backend error"
            PairingPassword -> "Paring with password"
            PairingFailed -> "Pairing failed"
            LoginFailed -> "Login failed"
            MicCodeFailed -> "Mic code error"
            SuperWiFiNotFound -> "Super Wi-Fi not found"
        }
    }

    /**
     * Each label starts with the numeric code it names, except NoBroadbandSubscriptions, which has
     * none.
     */
    enum class DemoBackendErrorOnboardingCase {
        ContractNotFound102,
        ContractNotFound103,
        ContractNotFound105,
        RouterNotSupported107,
        NoBroadbandSubscriptions,
        GenericError,

        ;

        override fun toString(): String = when (this) {
            ContractNotFound102 -> "102 Contract not found"
            ContractNotFound103 -> "103 Contract not found"
            ContractNotFound105 -> "105 Contract not found"
            RouterNotSupported107 -> "107 Router not supported"
            NoBroadbandSubscriptions -> "no_broadband_subscriptions"
            GenericError -> "999 Generic error"
        }
    }

    /**
     * Discovery succeeds, no pairing password is asked for, and the pairing status is set to -1.
     */
    private fun initHappyCaseOnboardingStep() {
        CpeDemoWrp.setDemoDiscoveryStatus(true)
        CpeDemoWrp.setDemoPairingPswdStatus(false)
        CpeDemoWrp.setDemoPairingStatus(-1)
    }

    private fun initFullRouterSetupOnboardingStep() {
        // Discovery is reported unless the build has the MIC code feature and the model is
        // EASYBOX. With that feature and EASYBOX selected it stays false until
        // setDemoMicCodeAsShown turns it on.
        CpeDemoWrp.setDemoDiscoveryStatus(!AppConfigurator.hasMICCodeFeature() || selectedVox != CPEModel.EASYBOX)
        CpeDemoWrp.setDemoPairingPswdStatus(false)
        CpeDemoWrp.setDemoPairingStatus(-1)
        showFullRouterSetup = true
        // Non-DOCSIS models get -1, so the mic code screen must be shown, while DOCSIS models
        // start at 0.
        micCodeStatus = if (!CPEModel.isCpeADocsisModel(selectedVox)) {
            -1
        } else {
            0 // As default state for cable modems we say, is showed already
        }
    }

    /**
     * Uses the same backend-error route as initBackendError, with -2, and discovery off.
     */
    private fun initRouterNotSupportedOnboardingStep() {
        CpeDemoWrp.setDemoDiscoveryStatus(false)
        CpeDemoWrp.setDemoBackendError(-2)
    }

    private fun initPairingPasswordOnboardingStep() {
        CpeDemoWrp.setDemoDiscoveryStatus(true)
        CpeDemoWrp.setDemoPairingPswdStatus(true)
        CpeDemoWrp.setDemoPairingStatus(-1)
    }

    /**
     * The pairing password flag is not touched here, and setOnboardingStepForDemo does not reset
     * it, so it keeps the value from any earlier step.
     */
    private fun initPairingFailedOnboardingStep() {
        CpeDemoWrp.setDemoDiscoveryStatus(true)
        CpeDemoWrp.setDemoPairingStatus(-2)
    }

    /**
     * Only clears the login flag. Every CpeDemoWrp value stays as the previous scenario left it.
     */
    private fun initVodafoneLoginFailedStep() {
        vfIdLoginSucceed = false
    }

    /**
     * Makes the same CpeDemoWrp calls as the router-not-supported step, and also sets
     * micCodeStatus to -2, which makes isDemoMicCodeErrorStep true.
     */
    private fun initMicCodeFailedStep() {
        CpeDemoWrp.setDemoDiscoveryStatus(false)
        CpeDemoWrp.setDemoBackendError(-2)
        micCodeStatus = -2
    }

    /**
     * Set the backend error of next case
     */
    fun initBackendError(useCase: Int) {
        // Public so that a chosen DemoBackendErrorOnboardingCase can be applied. Discovery is
        // turned off before the error code is stored.
        CpeDemoWrp.setDemoDiscoveryStatus(false)
        CpeDemoWrp.setDemoBackendError(useCase)
    }

    /**
     * The BackendError step has no branch of its own and falls to else, so only the two resets
     * below take effect for it.
     */
    fun setOnboardingStepForDemo(step: DemoOnboardingStep) {
        // Resetting before the dispatch keeps an earlier LoginFailed or MicCodeFailed choice from
        // carrying into the new scenario.
        vfIdLoginSucceed = true // Reset login as succeed
        micCodeStatus = 0 // Reset the Mic code

        when (step) {
            DemoOnboardingStep.HappyCase -> initHappyCaseOnboardingStep()
            DemoOnboardingStep.FullRouterSetup -> initFullRouterSetupOnboardingStep()
            DemoOnboardingStep.RouterNotSupported -> initRouterNotSupportedOnboardingStep()
            DemoOnboardingStep.PairingPassword -> initPairingPasswordOnboardingStep()
            DemoOnboardingStep.PairingFailed -> initPairingFailedOnboardingStep()
            DemoOnboardingStep.LoginFailed -> initVodafoneLoginFailedStep()
            DemoOnboardingStep.MicCodeFailed -> initMicCodeFailedStep()
            DemoOnboardingStep.SuperWiFiNotFound -> TODO()
            else -> Unit
        }

        // Runs after the helper, so when isCocusBackend is true the pairing status ends at 0 and
        // replaces any -1 or -2 set above.
        if (AppConfigurator.isCocusBackend()) {
            CpeDemoWrp.setDemoPairingStatus(0)
        }
    }

    /**
     * Tells navigation that the first onboarding was skipped, and sets the pairing status to 0 to
     * match.
     */
    fun skipFirstOnboardForDemo() {
        DMANavigationCL.getInstance().userSkipFirstOnboard()
        CpeDemoWrp.setDemoPairingStatus(0)
    }

    /**
     * For DE the list depends on selectedVox, because only EASYBOX adds MicCodeFailed. Call it
     * after setVoxChoice so the list matches the current model.
     */
    fun getOnboaringPossibleSteps(): ArrayList<DemoOnboardingStep> {
        return when (AppConfigurator.getBuildOpco()) {
            AppConfigurator.OPCO.DE -> if (selectedVox == CPEModel.EASYBOX) {
                arrayListOf(
                    DemoOnboardingStep.HappyCase,
                    DemoOnboardingStep.FullRouterSetup,
                    DemoOnboardingStep.BackendError,
                    DemoOnboardingStep.LoginFailed,
                    DemoOnboardingStep.MicCodeFailed
                )
            } else {
                arrayListOf(
                    DemoOnboardingStep.HappyCase,
                    DemoOnboardingStep.FullRouterSetup,
                    DemoOnboardingStep.BackendError,
                    DemoOnboardingStep.LoginFailed
                )
            }
            AppConfigurator.OPCO.LITE -> arrayListOf(
                DemoOnboardingStep.HappyCase,
                DemoOnboardingStep.SuperWiFiNotFound
            )
            else -> arrayListOf(
                DemoOnboardingStep.HappyCase,
                DemoOnboardingStep.FullRouterSetup,
                DemoOnboardingStep.RouterNotSupported,
                DemoOnboardingStep.PairingPassword,
                DemoOnboardingStep.PairingFailed
            )
        }
    }

    /**
     * The branch is chosen by position in the OPCO enum, so reordering that enum changes which
     * model list each OPCO gets. Ordinal 5 yields an empty list, which leaves selectedVox at
     * NO_VOX.
     */
    fun getSupportedVoxModels(): ArrayList<Int> {
        // Selected by the ordinal of the build OPCO
        return when (AppConfigurator.getBuildOpco().ordinal) {
            0 -> arrayListOf(CPEModel.CPE_V25, CPEModel.CPE_V30_SERCOM, CPEModel.V3_0_WIFI6, CPEModel.V3_0_WIFI6_DSL)
            1 -> arrayListOf(CPEModel.CPE_V25, CPEModel.V3_0_TC_MODEL, CPEModel.GIGAHUB_TECH_MODEL)
            2 -> arrayListOf(CPEModel.EASYBOX, CPEModel.DOCSIS_COMMSCOPE_WIFI5, CPEModel.DOCSIS_COMMSCOPE_WIFI6, CPEModel.DOCSIS_TECH_WIFI5, CPEModel.DOCSIS_TECH_WIFI6)
            3 -> arrayListOf(CPEModel.CPE_V30_SERCOM)
            4 -> arrayListOf(CPEModel.SWAT_LITE)
            5 -> arrayListOf()
            6 -> arrayListOf(CPEModel.V3_0_WIFI6_DSL)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Footprint items exist only when isCocusBackend is true, and all start unselected. Otherwise
     * the result is null.
     */
    fun getSupportedFootprintList(): ArrayList<MultispinnerDemoMenuItem>? {
        return if (AppConfigurator.isCocusBackend())
                arrayListOf(
                    MultispinnerDemoMenuItem("vfdsl", false),
                    MultispinnerDemoMenuItem("vfkd", false),
                    MultispinnerDemoMenuItem("vfum", false)
                )
            else null
    }

    /**
     * Passes the request straight to CPE_Info.
     */
    fun getHybridNetworkPossibleStatus(): List<String> = CPE_Info.getPossibleHybridNetworkStatus()

    /**
     * Passes the request straight to CPE_Info.
     */
    fun getItMarketTypes(): List<String> = CPE_Info.getAvailableMarkets()

    /**
     * Uses an exact, case-sensitive match against the "Active" entry from getConnectivityStatus.
     */
    fun isConnectivityAvailable(status: String) = status == "Active"

    fun getConnectivityStatus(): ArrayList<String> {
        return arrayListOf(
            "Active",
            "Inactive",
        )
    }

    /**
     * For LITE the method returns null before any strings are set up. For DE only UNKNOWN is
     * removed, and every other OPCO also removes CABLE.
     */
    fun getConnectionTypes(resources: Resources): List<ConnectionType>? {
        val typesToRemove = when (AppConfigurator.getBuildOpco()) {
            AppConfigurator.OPCO.DE -> arrayOf(ConnectionType.UNKNOWN)
            AppConfigurator.OPCO.LITE -> null
            else -> arrayOf(ConnectionType.UNKNOWN, ConnectionType.CABLE)
        }

        if(typesToRemove == null) return null

        // Init to string
        ConnectionType.values().forEach {
            // The string setup runs for every ConnectionType, including the ones removed below.
            it.initConnectionTypeToString(resources)
        }

        return ConnectionType.values().toMutableList().apply {
            removeAll { it in typesToRemove }
        }
    }

    /**
     * Athena statuses are offered only when the feature is on and the model is not
     * GIGAHUB_TECH_MODEL. Otherwise the result is null.
     */
    fun getDemoAthenaPossibleStatus(): List<AthenaDiscount.AthenaDiscountStatus>? {
        return if (AppConfigurator.hasAthenaFeature() && getVoxChoice() != CPEModel.GIGAHUB_TECH_MODEL) {
            AthenaDiscount.AthenaDiscountStatus.values().toList()
        } else {
            null
        }
    }

    fun getSuperWiFiAvailableStatus(): ArrayList<String> {
        // GIGAHUB_TECH_MODEL gets two statuses and leaves out "Passive+", which every other model
        // gets.
        return if (getVoxChoice() == CPEModel.GIGAHUB_TECH_MODEL) {
            arrayListOf(
                "Dormant",
                "Active"
            )
        } else {
            arrayListOf(
                "Dormant",
                "Active",
                "Passive+"
            )
        }
    }

    fun getCompatibilityModeStatus(): ArrayList<String>? {
        // Compatibility mode is offered only for GIGAHUB_TECH_MODEL. For any other model the
        // result is null.
        return if (getVoxChoice() == CPEModel.GIGAHUB_TECH_MODEL) {
            arrayListOf(
                "Disabled",
                "Enabled"
            )
        } else {
            null
        }
    }

    /**
     * True only for the exact "Enabled" entry from getCompatibilityModeStatus.
     */
    fun isCompatibilityModeEnabled(status: String): Boolean {
        return status == "Enabled"
    }

    fun getMainWiFiBandsStatus(): ArrayList<String> {
        return arrayListOf(
            "Merged",
            "Split",
        )
    }

    /**
     * True only for the exact "Merged" entry from getMainWiFiBandsStatus.
     */
    fun isMainWiFiBandsMerged(status: String): Boolean {
        return status == "Merged"
    }

    fun getVoxChoice(): Int {
        return selectedVox
    }

    /**
     * The value is not checked against getSupportedVoxModels, and no init helper runs again.
     * Discovery set by FullRouterSetup for the old model stays until a step is selected again.
     */
    fun setVoxChoice(vox: Int) {
        selectedVox = vox
    }

    enum class DemoOnboardingStatus {
        Show,
        Skip,
        ;

        override fun toString(): String =
            when(this) {
                Show -> "Show"
                Skip -> "Skip"
            }
    }

    /**
     * isSelected is mutable so that the multi-select menu can toggle each item in place.
     */
    class MultispinnerDemoMenuItem(val title: String, var isSelected: Boolean)

    /**
     * Undoes the FullRouterSetup gating: it clears the mic code requirement and turns discovery
     * on, for example after the EASYBOX mic code screen has been shown.
     */
    fun setDemoMicCodeAsShown() {
        micCodeStatus = 0
        CpeDemoWrp.setDemoDiscoveryStatus(true)
    }
}
