/*
 * Shows the pairing success screen and lets the user name the router before continuing.
 * `onCreateView` inflates the layout, hides the right bottom button and reuses the left one as the
 * continue button. It then either goes straight to the congratulation state or first plays a
 * one-shot Lottie transition whose end callback opens that state. The flag `successAnimationEnds`
 * is shared by the animation listener, `setupSuccessView` and `defaultProgressMonitoringValue`, so
 * they agree on whether the transition has finished. Pressing continue records a KPI event, asks
 * navigation to check permissions, and stores the typed router name.
 */
package belnetor.dma.ui.pairing;

import android.animation.Animator;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.source.ui.textFields.InputTextFieldView;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.conf.DBManager;
import belnetor.dma.core.nav.DMANavigationCL;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.ui.onboarding.BaseOnboardingFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.ProgressMonitoring;
import belnetor.dma.ui.utils.views.ViewUtils;

public class PairingResultFragment extends BaseOnboardingFragment {

    private View parent;
    private View root;
    private AppCompatTextView title;
    private AppCompatTextView description;
    private SourceButton continueButton;
    private ArrayList<String> successAnimations;
    private FragmentUiConfig uiConfig;
    private int fragTitle;
    private String toolbarTestId;
    private int currentCPE;
    private InputTextFieldView routerNameTextField;
    private boolean successAnimationEnds = false;
    private View successLayout;

    /**
     * Both writes sit in one try block. If the database write throws, the configurator update is
     * skipped and the exception is dropped, so the caller never learns the name was not stored.
     */
    private void saveVoxName(String voxName) {
        try {
            DBManager.setCpeInfoName(AppConfigurator.getDefaulVoxSerial(), voxName);
            AppConfigurator.setVoxName(voxName);
        } catch (Exception e) {
        }
    }

    /**
     * Final state of the success view, reached either directly from `setupSuccessView` or from the
     * transition animation's end callback.
     */
    private void setupAndStartCongratulationAnimation() {
        //Starting Congratulation Animation
        title.setText(R.string.pairing_success_page_title);
        description.setText(R.string.pairing_success_page_desc);
        description.setVisibility(View.VISIBLE);
        continueButton.setVisibility(View.VISIBLE);
        // Step_95 matches what `defaultProgressMonitoringValue` reports once
        // `successAnimationEnds` is true.
        changeProgressMonitoringValue(ProgressMonitoring.ProgressStep.Step_95);
        String voxName = AppConfigurator.getVoxName();
    
        // The field is looked up only here, not in `onCreateView`, so `routerNameTextField` stays
        // null until this method has run; the continue click handler reads it.
        routerNameTextField = successLayout.findViewById(R.id.router_name_text_field);
        routerNameTextField.setText(voxName);
        routerNameTextField.setVisibility(View.VISIBLE);
        // Button enablement tracks the text length: clearing the field to "" disables continue,
        // and typing one character enables it again.
        routerNameTextField.addCustomTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        
            @Override
            public void afterTextChanged(Editable s) {
                continueButton.setEnabled(s.length() > 0);
            }
        });
        AppCompatImageView successImage = successLayout.findViewById(R.id.pairing_completed_image);
        successImage.setImageResource(R.drawable.img_router_success);
        successImage.setVisibility(View.VISIBLE);
        ViewUtils.setInfoForAutomaticTest(successImage,"at_onboarding_success_pairing_image");
    }

    /**
     * Plays the first configured success animation exactly once. When it ends, the animation view
     * is hidden and the congratulation state is built in its place.
     */
    private void setupAndStartSuccessAnimation() {
        title.setText(R.string.str_pairing_success_transition_title);
        LottieAnimationView pairingSuccessAnimationView = successLayout.findViewById(R.id.pairing_success_animation);
        // Only index 0 of the `success_animation` array is used, so an empty array would make
        // `get(0)` throw `IndexOutOfBoundsException`.
        pairingSuccessAnimationView.setAnimation(successAnimations.get(0));
        pairingSuccessAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //Do Nothing
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag is set before the congratulation setup, so a later `setupSuccessView`
                // call on the same instance, or a progress query, sees the transition as done.
                successAnimationEnds = true;
                //Launching Congratulation animation
                pairingSuccessAnimationView.setVisibility(View.GONE);
                setupAndStartCongratulationAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //Do Nothing
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //Do Nothing
            }
        });
        pairingSuccessAnimationView.setVisibility(View.VISIBLE);
        // A repeat count of 0 plays the animation once, which is what lets `onAnimationEnd` fire
        // and move the screen on.
        pairingSuccessAnimationView.setRepeatCount(0);
        pairingSuccessAnimationView.playAnimation();
        ViewUtils.setInfoForAutomaticTest(pairingSuccessAnimationView,"at_onboarding_success_pairing_image");
    }

    /**
     * This must run before `setupSuccessView`, which dereferences `continueButton` as soon as it
     * starts.
     */
    private void setupBottomButtons() {
        View bottomNavRightButton = root.findViewById(R.id.bottom_nav_right_button);
        bottomNavRightButton.setVisibility(View.GONE);
        continueButton = root.findViewById(R.id.bottom_nav_left_button);
    }

    /**
     * Sets the toolbar title and continue button, then chooses the entry path. On the Cocus
     * backend the congratulation state shows at once; otherwise the transition plays unless it
     * already finished on this fragment instance.
     */
    private void setupSuccessView() {
        fragTitle = R.string.pairing_success_toolbar_title;
        continueButton.setup(SourceButtonType.Primary, R.string.pairing_success_go_to_home);
        // The click first tracks the pairing-completed KPI, then triggers the permission check,
        // then saves the current text of the router name field.
        continueButton.setOnClickListener(v -> {
            // [KPI] track pairing completion
            SmapiManager.trackEvent(new KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                            KPIAppUsage.KPISection.Pairing, KPIAppUsage.KPIEnteringMode.Within_Feature,
                            KPIFeature.Pairing_Completed, null),
                    SmapiManager.UIeventElement.BUTTON);

            DMANavigationCL.getInstance().checkFirstPermissionsNeeded();
            saveVoxName(routerNameTextField.getText());

        });



        // Stays hidden until the congratulation state makes it visible, so it cannot be pressed
        // during the transition.
        continueButton.setVisibility(View.GONE);
        if(AppConfigurator.isCocusBackend()) {
            setupAndStartCongratulationAnimation();
        }else{
            // Fields survive when the view is recreated on the same fragment, so a finished
            // transition is not replayed.
            if(successAnimationEnds){
                setupAndStartCongratulationAnimation();
            }else{
                setupAndStartSuccessAnimation();
            }
        }
        toolbarTestId = "onboarding_success_pairing_toolbar";
        ViewUtils.setInfoForAutomaticTest(title, "at_onboarding_success_pairing_title_label");
        ViewUtils.setInfoForAutomaticTest(description, "at_onboarding_success_pairing_description_label");
        continueButton.setIdForAutomaticTests("onboarding_success_pairing_continue_button");
    }

    /**
     * Reports Step_77 while the transition is pending or playing, and Step_95 after it has ended.
     */
    @Override
    public ProgressMonitoring.ProgressStep defaultProgressMonitoringValue() {
        {
            if (successAnimationEnds)
                return ProgressMonitoring.ProgressStep.Step_95;
            else
                return ProgressMonitoring.ProgressStep.Step_77;
        }
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be resolved before `setupBottomButtons` and `setupSuccessView`, since both
        // read `root`, `successLayout`, `title` and `description`.
        root = inflater.inflate(R.layout.fragment_pairing_result, container, false);
        parent = root.findViewById(R.id.pairing_result_container);
        successLayout = root.findViewById(R.id.pairing_result_success_view);
        title = successLayout.findViewById(R.id.result_title);
        description = successLayout.findViewById(R.id.result_description);
        currentCPE = AppConfigurator.getCurrentVoxModel();
        successAnimations = AppConfigurator.getStringArrayToStringList(R.array.success_animation);
        setupBottomButtons();
        setupSuccessView();
        // Resize mode keeps the router name field visible above the soft keyboard.
        if (getActivity() != null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return root;
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // The config is built once and reused on later calls.
        if (uiConfig == null) {
            uiConfig = new FragmentUiConfig(0, 0, false,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON, false, null, this);
        }
        return uiConfig;
    }

    @Override
    public void onResume() {
        super.onResume();
        // `fragTitle` and `toolbarTestId` are filled by `setupSuccessView` during `onCreateView`,
        // which runs before the fragment resumes.
        onChangeToolbarTitle(fragTitle);
        onChangeToolbarTestId(toolbarTestId);
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
        dismissProgressBar();
    }

    public static PairingResultFragment newInstance() {
        return new PairingResultFragment();
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return PairingResultFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Pairing complete screen";
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Onboarding;
    }
}
