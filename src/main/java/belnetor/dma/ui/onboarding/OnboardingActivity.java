/*
 * Hosts the onboarding and pairing flow and shows one screen at a time in the content container.
 * The consumer returned by getNavigationListener receives DMANavigationCL.StartUpStep values and
 * records each one as currentStep. For each step it either swaps the displayed fragment through
 * changeMainSection or starts a separate activity for permissions, data gathering, a forced app
 * update or the main screen. onActivityResult reports those activities' completion back to the
 * DMANavigationCL singleton. Boolean fields carry state between steps to avoid repeating screens,
 * and the OnProgressMonitoringChangeListener methods drive the progress view.
 */
package belnetor.dma.ui.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixvoza.lib.seclibng.R;

import io.reactivex.functions.Consumer;

import belnetor.dma.BaseActivity;
import belnetor.dma.core.cocous.DmaIdtmManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.nav.DMANavigationCL;
import belnetor.dma.core.nav.Vox15Manager;
import belnetor.dma.core.terms_and_conditions.TermsAndConditionsManager;
import belnetor.dma.ui.LocoFragment;
import belnetor.dma.ui.MainActivity;
import belnetor.dma.ui.WaitingFragment;
import belnetor.dma.ui.app_update.ForceAppUpdateActivity;
import belnetor.dma.ui.cocus.CocusMockedLoginFragment;
import belnetor.dma.ui.cocus.DmaIdtmErrorFragment;
import belnetor.dma.ui.demo.de.MicCodeDemoFragment;
import belnetor.dma.ui.onboarding.firstonboard.DiscoveryOnboardingFragment;
import belnetor.dma.ui.onboarding.firstonboard.RouterFirmwareUpdateFragment;
import belnetor.dma.ui.onboarding.vox15management.Vox15Fragment;
import belnetor.dma.ui.onboarding.wizard.WizardSetupConnectionFragment;
import belnetor.dma.ui.pairing.ChangeVoxFragment;
import belnetor.dma.ui.pairing.EditVoxNameFragment;
import belnetor.dma.ui.pairing.PairingFragment;
import belnetor.dma.ui.pairing.PairingResultFragment;
import belnetor.dma.ui.permissions.concretes.PermissionActivity;
import belnetor.dma.ui.settings.TermsAndConditionsFragment;
import belnetor.dma.ui.swat.lite.PhoenixLiteMarketSelectionFragment;
import belnetor.dma.ui.swat.lite.PhoenixLiteStartMasterInstallationFragment;
import belnetor.dma.ui.swat.lite.PhoenixLiteStartSwatActivation;
import belnetor.dma.ui.uicomm.OnProgressMonitoringChangeListener;
import belnetor.dma.ui.utils.views.ProgressMonitoring;
import belnetor.dma.ui.webview.concretes.webview_fragments.MICCode_Webview;

public class OnboardingActivity extends BaseActivity implements OnProgressMonitoringChangeListener {

    /**
     * Looked up in onCreate; the listener methods at the end of the class show, hide and advance
     * it.
     */
    private ProgressMonitoring progressMonitoring;
    /**
     * Last step delivered to the navigation listener; checked after an activity result to decide
     * whether the next FIRST_ONBOARD step should keep the current screen.
     */
    private DMANavigationCL.StartUpStep currentStep;

    //region Helper methods
    private boolean isCurrentStepFirstOnboardAndConnectionTypeManual() {

        // Returns true only when the last step was FIRST_ONBOARD and the content is not a wizard
        // fragment set to MANUAL. Any non-wizard fragment leaves connectionType null, which also
        // counts as not MANUAL, so FIRST_ONBOARD with another fragment on screen gives true.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        WizardSetupConnectionFragment.WizardConnType connectionType = null;
        if(fragment instanceof  WizardSetupConnectionFragment) {
            connectionType = ((WizardSetupConnectionFragment) fragment).getConnType();
        }

        return currentStep == DMANavigationCL.StartUpStep.FIRST_ONBOARD &&
                connectionType != WizardSetupConnectionFragment.WizardConnType.MANUAL;
    }

    /**
     * Set after every activity result; when true, the next FIRST_ONBOARD step clears it and keeps
     * the current screen instead of showing discovery again.
     */
    private boolean permissionRequestedDuringOnboard = false;
    /**
     * Makes PHOENIX_LITE_ONBOARD push its start screen and notify the navigator only once;
     * WELCOME_PAGE resets it.
     */
    private boolean phoenixLiteOnboardInProgress = false;

    private void showDataGatheringActivity() {
        Intent intent = new Intent(OnboardingActivity.this, PermissionActivity.class);
        intent.putExtras(PermissionActivity.getAfterTutorialPermissionsRequests());
        startActivityForResult(intent, 101);
    }

    private void showLocoFragment(Fragment fragment) {
        // Leaves the screen alone when a LocoFragment is already showing, so repeated
        // CHECK_FOR_LOCO steps do not stack copies.
        if(!(fragment instanceof LocoFragment)) {
            Fragment locoFragment = LocoFragment.newInstance();
            changeMainSection(locoFragment);
        }
    }

    private void showWaitingFragment(Fragment fragment, boolean showLoopAnimation) {
        // Does nothing if a WaitingFragment is already displayed, so the many waiting steps share
        // one screen; showLoopAnimation only affects a newly created one.
        if(!(fragment instanceof WaitingFragment)) {
            Fragment waitingFragment = WaitingFragment.newInstance(showLoopAnimation);
            changeMainSection(waitingFragment);
        }
    }

    public void dismissWaitingFragment(Fragment fragment) {
        // Pops only when the given fragment is a WaitingFragment; any other screen stays in place.
        if(fragment instanceof WaitingFragment) {
            ((WaitingFragment) fragment).popBackStack();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request codes match the launches: 100 from FIRST_PERMISSIONS, 101 from
        // showDataGatheringActivity and 601 from APP_UPDATE. Completion is reported whatever
        // resultCode comes back.
        if(requestCode == 100) {
            AppConfigurator.setOnboardingPermissionsRequestAsShown();
            DMANavigationCL.getInstance().userCompleteFirstPermissionsRequests();
        }
        else if(requestCode == 101) {
            DMANavigationCL.getInstance().userCompleteDataGatheringRequest();
        }
        else if (requestCode == 601) {
            DMANavigationCL.getInstance().userDismissForceAppUpdate();
        }

        // Recomputed after every result, not only permission results, so the next FIRST_ONBOARD
        // step knows an activity returned while first onboard was the current step.
        permissionRequestedDuringOnboard = isCurrentStepFirstOnboardAndConnectionTypeManual();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout and progressMonitoring are set before super.onCreate, so both already exist
        // when the base class initialisation runs.
        setContentView(com.ixvoza.superconnect.R.layout.activity_main_onboarding);
        progressMonitoring = findViewById(com.ixvoza.superconnect.R.id.progress_monitoring);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Disposes the manager's pending CPE-check subscription each time the activity pauses.
        DmaIdtmManager.INSTANCE.disposeCheckCPEsDisposable();
    }

    private boolean isNotMicCodeFragment(Fragment fragment) {
        // True unless the content is a MicCodeDemoFragment, MICCode_Webview or
        // RouterFirmwareUpdateFragment; MIC_CODE_ACTIVATION uses it to leave those screens in
        // place.
        return  !(fragment instanceof MicCodeDemoFragment)
                && !(fragment instanceof MICCode_Webview)
                && !(fragment instanceof RouterFirmwareUpdateFragment);
    }

    @Override
    public Class<? extends Activity> currentActivityClass() {
        return OnboardingActivity.class;
    }

    @Override
    public String currentActivitySmapiName()
    {
        return "Onboarding and pairing activity screen";
    }

    /**
     * Set by TIMEOUT_ON and cleared by TIMEOUT_OFF, so repeated TIMEOUT_ON steps show only one
     * waiting screen.
     */
    public boolean isCocusWaitingTimeFragmentVisibile = false;

    @Override
    public Consumer<DMANavigationCL.StartUpStep> getNavigationListener() {
        return action -> {

            // The fragment now in the content container. Most cases compare its type with the
            // target screen and skip the change on a match, so a step delivered twice does not add
            // its screen again.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
            currentStep = action;

            switch (action) {
                case APP_UPDATE:

                    // Uses request code 601; the result tells the navigator that the update screen
                    // was dismissed.
                    Intent install = new Intent(this, ForceAppUpdateActivity.class);
                    startActivityForResult(install, 601);
                    break;
                case TUTORIAL:
                    if(!(fragment instanceof TutorialFragment)) {
                        TutorialFragment mainFragment = null;
                        // The tutorial content comes from one of three resource-array sets: the
                        // lite set when isPhoenixLiteEnabled, otherwise the no-guest set when the
                        // guest Wi-Fi feature is absent, otherwise the default set.
                        if(AppConfigurator.isPhoenixLiteEnabled()) {
                            mainFragment = TutorialFragment.newInstance(com.ixvoza.superconnect.R.array.phoenix_lite_tutorial_titles, com.ixvoza.superconnect.R.array.phoenix_lite_tutorial_descriptions,
                                    com.ixvoza.superconnect.R.array.phoenix_lite_tutorial_animation, com.ixvoza.superconnect.R.array.phoenix_lite_tutorial_animation_loop, false, false);
                        } else if (!AppConfigurator.hasGuestWiFiFeature()) {
                            mainFragment = TutorialFragment.newInstance(com.ixvoza.superconnect.R.array.tutorial_no_guest_titles, com.ixvoza.superconnect.R.array.tutorial_no_guest_descriptions,
                                    com.ixvoza.superconnect.R.array.tutorial_no_guest_animation, com.ixvoza.superconnect.R.array.tutorial_no_guest_animation_loop, true, false);
                        }
                        else {
                            mainFragment = TutorialFragment.newInstance(com.ixvoza.superconnect.R.array.tutorial_titles, com.ixvoza.superconnect.R.array.tutorial_descriptions,
                                    com.ixvoza.superconnect.R.array.tutorial_animation, com.ixvoza.superconnect.R.array.tutorial_animation_loop, true, false);
                        }
                        changeMainSection(mainFragment);
                    }

                    break;
                case WELCOME_PAGE:
                    // Clears the lite-onboard guard so a later PHOENIX_LITE_ONBOARD step can start
                    // that flow again.
                    phoenixLiteOnboardInProgress = false;
                    if(!(fragment instanceof WelcomePageFragment)) {
                        WelcomePageFragment fragmentToAdd;
                        if(AppConfigurator.isPhoenixLiteEnabled()) {
                            fragmentToAdd = WelcomePageFragment.newInstance(WelcomePageFragment.OnboardingType.PhoenixLite);
                        } else {
                            fragmentToAdd = WelcomePageFragment.newInstance(WelcomePageFragment.OnboardingType.App);
                        }
                        changeMainSection(fragmentToAdd);
                    }
                    break;
                case DATA_GATHERING:
                    // New app terms come first: the progress bar is hidden and the terms screen is
                    // shown. Only when no new terms are pending does the flow show a waiting
                    // screen and launch the data-gathering permission activity.
                    if(TermsAndConditionsManager.INSTANCE.mustUserAcceptNewAppTermsAndConditionsVersion()) {
                        hideProgressMonitoring();
                        Fragment fragmentTermsAndPolicy = TermsAndConditionsFragment.newInstance(TermsAndConditionsFragment.Section.App);
                        changeMainSection(fragmentTermsAndPolicy);
                    } else {
                        showWaitingFragment(fragment, true);
                        showDataGatheringActivity();
                    }
                    break;
                case FIRST_ONBOARD:
                    // A flag set by a returning activity is cleared and the current screen kept;
                    // otherwise discovery is shown again without checking which fragment is on
                    // screen.
                    if (permissionRequestedDuringOnboard){
                        permissionRequestedDuringOnboard = false;
                    } else {
                        changeMainSection(DiscoveryOnboardingFragment.newInstance());
                    }
                    break;
                case ONE_VOX15_LOCALLY:
                case ONE_VOX15_REMOTELY:
                case VOX15_MULTIPLE_VOX_LOCALLY:
                case VOX15_MULTIPLE_VOX_REMOTELY:
                    // All four Vox15 steps share one fragment that receives the exact step; an
                    // existing Vox15Fragment is kept even if the step differs.
                    if(!(fragment instanceof Vox15Fragment)) {
                        changeMainSection(Vox15Fragment.newInstance(action));
                    }
                    break;
                case CHANGE_CPE_REQUEST:
                case CHANGE_CPE_REQUEST_NEW:
                    if(!(fragment instanceof ChangeVoxFragment)) {
                        // The argument is true only for CHANGE_CPE_REQUEST_NEW.
                        Fragment changeVoxFragment = ChangeVoxFragment.newInstance(action == DMANavigationCL.StartUpStep.CHANGE_CPE_REQUEST_NEW);
                        changeMainSection(changeVoxFragment);
                    }
                    break;
                case PAIRING_REQUEST:
                    if(!(fragment instanceof PairingFragment)) {
                        changeMainSection(PairingFragment.newInstance());
                    }
                    break;
                case CHECK_PAIRING:
                    // An existing pairing screen just shows its progress bar instead of being
                    // replaced by a waiting screen.
                    if(fragment instanceof PairingFragment) {
                        ((PairingFragment) fragment).showProgressBar();
                    } else {
                        showWaitingFragment(fragment, true);
                    }
                    break;
                case VODAFONE_LOGIN:
                    // When configured, the mocked login screen is shown; otherwise this step only
                    // shows the waiting screen.
                    if(AppConfigurator.shouldUseMockedVfLogin()) {
                        if(!(fragment instanceof CocusMockedLoginFragment)) {
                            Fragment loginFragment = CocusMockedLoginFragment.newInstance();
                            changeMainSection(loginFragment);
                        }
                    } else {
                        showWaitingFragment(fragment, true);
                    }
                    break;
                case CHECK_FOR_APP_UPDATE:
                case SETUP_REMOTE_ACCESS:
                case BACKEND_REGISTRATION:
                case WAITING_CONNECTIVITY_STATUS:
                case START_DISCOVERY:
                case PAIRED_CPES_CHECK:
                    // These steps have no screen of their own and share the looping waiting
                    // screen.
                    showWaitingFragment(fragment, true);
                    break;
                case MIC_CODE_ACTIVATION:
                    if(isNotMicCodeFragment(fragment)) {
                        Fragment loginFragment = MICCode_Webview.newInstance();
                        changeMainSection(loginFragment);
                    }
                    break;
                case INIT:
                    // The initial step shows the waiting screen without the loop animation.
                    showWaitingFragment(fragment, false);
                    break;
                case TIMEOUT_ON:

                    if(!isCocusWaitingTimeFragmentVisibile){
                        isCocusWaitingTimeFragmentVisibile = true;
                        showWaitingFragment(fragment, true);
                    }

                    break;
                case TIMEOUT_OFF:
                    // Clears the guard, pops the waiting screen if it is on top, then asks the
                    // navigator to resume its state machine.
                    isCocusWaitingTimeFragmentVisibile = false;
                    dismissWaitingFragment(fragment);
                    DMANavigationCL.getInstance().startStateMachineStrategyAfterWaitingTime();
                    break;
                case CHECK_FOR_LOCO:
                    showLocoFragment(fragment);
                    break;
                case VODAFONE_LOGIN_ERROR:
                    if(!(fragment instanceof DmaIdtmErrorFragment)) {
                        Fragment errorFragment = DmaIdtmErrorFragment.newInstance();
                        changeMainSection(errorFragment);
                    }
                    break;
                case PAIRING_SUCCESS:
                    // Neither the result screen nor the name-editing screen is replaced, so a
                    // repeated success step does not take the user out of editing.
                    if(!(fragment instanceof PairingResultFragment)) {
                        if(!(fragment instanceof EditVoxNameFragment)) {
                            Fragment resultFragment = PairingResultFragment.newInstance();
                            changeMainSection(resultFragment);
                        }
                    }
                    break;
                case FIRST_PERMISSIONS:
                    Intent intent = new Intent(OnboardingActivity.this, PermissionActivity.class);
                    intent.putExtras(PermissionActivity.getFirstOnboardingPermissionsRequests());
                    // Request code 100; its result marks the onboarding permissions as shown and
                    // reports them complete.
                    startActivityForResult(intent, 100);
                    break;
                case CHECK_PAIRING_SUCCESS:
                    Intent intentMain = new Intent(OnboardingActivity.this, MainActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP together with finish() leaves the main activity
                    // without this onboarding activity behind it.
                    intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentMain);
                    finish();
                    break;
                case START_APP_ERROR:
                    // Recovery order: a current Vox15 device returns to the Vox15 UI, a user who
                    // finished first onboard goes to the main screen, and anyone else restarts
                    // first onboard.
                    if (Vox15Manager.isCurrentVox15()){
                        DMANavigationCL.getInstance().manageVox15UI(false);
                    }else if(DMANavigationCL.getInstance().hasUserCompletedTheFirstOnBoard()) {
                        //open dashboard
                        startActivity(new Intent(OnboardingActivity.this, MainActivity.class));
                        finish();
                    } else {
                        //show onboard
                        DMANavigationCL.getInstance().showFirstOnBoard();
                    }
                    break;
                case PHOENIX_LITE_ONBOARD:
                    // Runs once until WELCOME_PAGE resets the guard. The flavour picks the start
                    // screen; if it matches none of the three cases, phoenixLiteFragment stays the
                    // fragment already shown.
                    if(!phoenixLiteOnboardInProgress) {
                        phoenixLiteOnboardInProgress = true;
                        DMANavigationCL.getInstance().phoenixLiteOnboardingInProgress();
                        Fragment phoenixLiteFragment = fragment;
                        switch (AppConfigurator.getPhoenixLiteFlavor()) {
                            case OTT:
                                phoenixLiteFragment = PhoenixLiteStartMasterInstallationFragment.newInstance();
                                break;
                            case Integrated:
                                phoenixLiteFragment = PhoenixLiteStartSwatActivation.newInstance();
                                break;
                            case IntegratedAndOTT:
                                phoenixLiteFragment = PhoenixLiteMarketSelectionFragment.newInstance();
                                break;
                        }
                        changeMainSection(phoenixLiteFragment);
                    }
                    break;
                case PHOENIX_LITE_DATA_GATHERING:
                    // The Swat terms are required only when that feature is on and they are not
                    // yet accepted; otherwise the step follows the same waiting-and-permission
                    // path as DATA_GATHERING.
                    if(AppConfigurator.hasSwatTermsAndConditionsFeature() && !TermsAndConditionsManager.INSTANCE.hasUserAcceptedSwatTermsAndConditions()) {
                        hideProgressMonitoring();
                        Fragment fragmentTermsAndPolicy = TermsAndConditionsFragment.newInstance(TermsAndConditionsFragment.Section.Swat);
                        changeMainSection(fragmentTermsAndPolicy);
                    } else {
                        showWaitingFragment(fragment, true);
                        showDataGatheringActivity();
                    }
                break;
                default:
                    break;
            }
        };
    }

    @Override
    public void hideProgressMonitoring() {
        // INVISIBLE hides the indicator but keeps its layout space reserved.
        progressMonitoring.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onChangeValue(ProgressMonitoring.ProgressStep progressStep) {
        progressMonitoring.setValue(progressStep);
    }

    @Override
    public void showProgressMonitoring() {
        progressMonitoring.setVisibility(View.VISIBLE);
    }
}
