/*
 * Runs the onboarding screen that pairs the app with a router. It listens for pairing steps from
 * CpePairingManager while resumed and switches one inflated view between three layouts: a
 * WPS-button wait with a countdown, password entry, and an error panel. Each setup method first
 * hides everything through clearPairingView, then shows one layout, picks texts by router model
 * number, logs a KPI event and tags views for automated tests. User actions restart pairing
 * through DMANavigationCL, and two flags they set decide how a repeated PASSWORD_REQUIRED step is
 * read.
 */
package belnetor.dma.ui.pairing;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.source.ui.textFields.EditTextBehavior;
import com.ixvoza.source.ui.textFields.InputTextFieldView;
import com.ixvoza.source.ui.textFields.PasswordTextFieldView;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.comm.CpePairingManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.nav.DMANavigationCL;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.ui.onboarding.IssueObject;
import belnetor.dma.models.obj_.ui.onboarding.RouterIllustration;
import belnetor.dma.ui.onboarding.BaseOnboardingFragment;
import belnetor.dma.ui.onboarding.firstonboard.CompanionObjectOnboardingIssuesFactory;
import belnetor.dma.ui.onboarding.firstonboard.IssueType;
import belnetor.dma.ui.onboarding.firstonboard.OnboardingIssuesFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.BigTimerView;
import belnetor.dma.ui.utils.views.ProgressMonitoring;
import belnetor.dma.ui.utils.views.ViewUtils;

/**
 * The text-validator and Enter-key callbacks let the password field enable the send button and
 * submit the password directly.
 */
public class PairingFragment extends BaseOnboardingFragment implements InputTextFieldView.OnTextValidatorField, EditTextBehavior.OnEnterKeyPressed {
    private View root;
    private View layoutPairingInProgress;
    private View layoutPairingError;
    private PasswordTextFieldView passwordField;
    private AppCompatTextView forgotPassword;
    private View layoutPairingPassword;
    private SourceButton sendPasswordButton, showCommonIssues;
    private FragmentUiConfig uiConfig;
    private BigTimerView bigTimerView;
    /**
     * Set when the user submits a password and cleared on Try again; a later PASSWORD_REQUIRED
     * step with this set is shown as a wrong-password error instead of the password form.
     */
    private boolean passwordAlreadySent = false;
    /**
     * Set when PRESS_BUTTON arrives and cleared on Try again or a wrong password; a
     * PASSWORD_REQUIRED step arriving while it is set is shown as a generic error.
     */
    private boolean passwordCorrect = false;
    /**
     * Router model number, read once in onCreateView; the value 2 selects the _2_5 texts and
     * layout, and any other value selects the _3_0 ones.
     */
    private int currentCPE;
    /**
     * Subscription to pairing steps, created in onResume and disposed in onPause, so the listener
     * never updates views while the fragment is paused.
     */
    private Disposable pairingDisposable;
    /**
     * Marks that the user opened a secondary screen from here, so the onPause that follows is not
     * reported to the pairing manager as sending the app to the background.
     */
    private boolean navigateDuringPairing = false;

    /**
     * The flag is set before the issues screen opens because opening it pauses this fragment and
     * onPause reads the flag; the list holds the issues built for IssueType.PAIRING_FAILED.
     */
    private void ShowIssues() {
        navigateDuringPairing = true;
        ArrayList<IssueObject> issues = CompanionObjectOnboardingIssuesFactory.createIssues(getContext(), IssueType.PAIRING_FAILED);
        SecondaryFragmentManager.showSecondaryFragment(OnboardingIssuesFragment.class.getName(),
                OnboardingIssuesFragment.getFragmentArguments(issues),
                getContext());
    }

    /**
     * Hides all three layouts and both bottom buttons so that each setup method starts from a
     * blank screen; the null checks cover calls made before onCreateView has looked the views up.
     */
    private void clearPairingView() {
        if (layoutPairingPassword != null) {
            layoutPairingPassword.setVisibility(View.GONE);
            // The password field and the forgot-password link are hidden only when the password
            // layout exists, since all three come from the same inflated root.
            passwordField.setVisibility(View.GONE);
            forgotPassword.setVisibility(View.GONE);
        }
        if (sendPasswordButton != null) {
            sendPasswordButton.setVisibility(View.GONE);
        }
        if (layoutPairingInProgress != null) {
            layoutPairingInProgress.setVisibility(View.GONE);
        }
        if (layoutPairingError != null) {
            layoutPairingError.setVisibility(View.GONE);
        }

        // Passing 0 to onChangeToolbarMenu replaces the info menu that setupErrorView sets, and
        // the navigation flag is reset along with the common-issues button.
        if (showCommonIssues != null) {
            showCommonIssues.setEnabled(false);
            showCommonIssues.setVisibility(View.GONE);
            navigateDuringPairing = false;
            onChangeToolbarMenu(
                    0
            );
        }

    }

    /**
     * Empty or missing text becomes null, so an empty field restarts pairing with a null password
     * rather than "".
     */
    private String getPairingPassword() {
        String password = passwordField != null ? passwordField.getText() : null;
        return (password != null && !password.isEmpty()) ? password : null;
    }


    /**
     * Disabling the button stops a second submit while pairing restarts; this method is also
     * reached from the Enter key through onEnterKeyPressed.
     */
    private void onPasswordReceived() {
        sendPasswordButton.setEnabled(false);
        passwordAlreadySent = true;
        restartPairingProcess();
    }

    /**
     * Clearing both flags makes the next PASSWORD_REQUIRED step show the password form again;
     * whatever text is still in the field is sent, and after a wrong password the field has been
     * emptied, so null is sent.
     */
    private void onTryAgainClick() {
        sendPasswordButton.setEnabled(false);
        passwordAlreadySent = false;
        passwordCorrect = false;
        restartPairingProcess();
    }

    /**
     * Only starts the restart; the outcome arrives later as steps through the listener from
     * getPairingListener.
     */
    private void restartPairingProcess() {
        DMANavigationCL.getInstance().startPairingProcessWithPassword(getPairingPassword());
    }

    /**
     * Tags the views the matching setup method has just shown. All five error steps share one set
     * of ids on the error layout and both buttons, PRESS_BUTTON tags the WPS views and timer, and
     * any other step tags nothing.
     */
    private void setIdsForAutomaticTests(final CpePairingManager.PairingSteps pairingStep) {
        switch (pairingStep) {
            case TIMEOUT:
            case WRONG_PASSWORD:
            case OTHER_FASTER:
            case TOO_MANY_DEVICES:
            case GENERIC_ERROR:
                ViewUtils.setInfoForAutomaticTest(
                        layoutPairingError.findViewById(R.id.pairing_error_title),
                        "at_onboarding_pairing_failure_title_label"
                );
                ViewUtils.setInfoForAutomaticTest(
                        layoutPairingError.findViewById(R.id.pairing_error_description),
                        "at_onboarding_pairing_failure_description_label"
                );
                ViewUtils.setInfoForAutomaticTest(
                        layoutPairingError.findViewById(R.id.pairing_error_animation),
                        "at_onboarding_pairing_failure_animation"
                );
                sendPasswordButton.setIdForAutomaticTests("onboarding_pairing_failure_try_again_button");
                showCommonIssues.setIdForAutomaticTests("onboarding_pairing_failure_show_common_issues_button");
                break;
            case PRESS_BUTTON:
                ViewUtils.setInfoForAutomaticTest(
                        layoutPairingInProgress.findViewById(R.id.pairing_wps_title),
                        "onboarding_start_pairing_top_label"
                );
                ViewUtils.setInfoForAutomaticTest(
                        layoutPairingInProgress.findViewById(R.id.pairing_wps_description),
                        "onboarding_start_pairing_bottom_label"
                );
                ViewUtils.setInfoForAutomaticTest(
                        layoutPairingInProgress.findViewById(R.id.pairing_wps_image),
                        "onboarding_start_pairing_image"
                );
                bigTimerView.setIdsForAutomaticTests(
                        "at_onboarding_start_pairing_timeout_min",
                        "at_onboarding_start_pairing_timeout_sec"
                );
                break;
            case PASSWORD_REQUIRED:
                // Mirrors setupPasswordView: model 2 shows the title and the top image, and other
                // models show the description with the bottom image, so the ids go on the visible
                // views.
                if (AppConfigurator.getCurrentVoxModel() != 2) {
                    ViewUtils.setInfoForAutomaticTest(
                            layoutPairingPassword.findViewById(R.id.password_description),
                            "onboarding_start_pairing_top_label"
                    );
                    ViewUtils.setInfoForAutomaticTest(
                            layoutPairingPassword.findViewById(R.id.bottom_password_image),
                            "onboarding_start_pairing_password_image"
                    );
                } else {
                    ViewUtils.setInfoForAutomaticTest(
                            layoutPairingPassword.findViewById(R.id.password_title),
                            "onboarding_start_pairing_top_label"
                    );
                    ViewUtils.setInfoForAutomaticTest(
                            layoutPairingPassword.findViewById(R.id.password_description),
                            "onboarding_start_pairing_bottom_label"
                    );
                    ViewUtils.setInfoForAutomaticTest(
                            layoutPairingPassword.findViewById(R.id.top_password_image),
                            "onboarding_start_pairing_password_image"
                    );
                }
                ViewUtils.setInfoForAutomaticTest(
                        forgotPassword,
                        "at_onboarding_start_pairing_forgot_password_label"
                );
                passwordField.setUniqueIdsForAutomaticTest(
                        "onboarding_start_pairing_textfield",
                        "onboarding_start_pairing_textfield_button",
                        "",
                        ""
                );
                sendPasswordButton.setIdForAutomaticTests("onboarding_start_pairing_confirm_button");
                break;
        }

    }

    /**
     * The common-issues button logs a Common_Issues_Pairing_Failed KPI event on click and then
     * opens the issues list through ShowIssues.
     */
    private void setupBottomButtonForCommonIssues() {
        showCommonIssues.setup(
                SourceButtonType.Tertiary,
                R.string.str_onboarding_common_issues_title
        );
        showCommonIssues.setOnClickListener(v -> {
            SmapiManager.trackEvent(
                    new KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                            KPIAppUsage.KPISection.Pairing,
                            KPIAppUsage.KPIEnteringMode.Within_Feature,
                            KPIFeature.Common_Issues_Pairing_Failed,
                            null
                    ),
                    SmapiManager.UIeventElement.BUTTON
            );
            ShowIssues();
        });
        showCommonIssues.setEnabled(true);
        showCommonIssues.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses the send-password button as a Try again button by replacing its label, style and
     * click listener; setupPasswordView sets them back when the password form returns.
     */
    private void setupBottomButtonForRetryPairing() {
        sendPasswordButton.setup(
                SourceButtonType.Primary,
                R.string.try_again
        );
        sendPasswordButton.setOnClickListener(v -> {
            SmapiManager.trackEvent(
                    new KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                            KPIAppUsage.KPISection.Pairing,
                            KPIAppUsage.KPIEnteringMode.Within_Feature,
                            KPIFeature.Try_Again,
                            null
                    ),
                    SmapiManager.UIeventElement.BUTTON
            );
            // The flags are reset and pairing is restarted before the screen is cleared; the
            // screen stays blank until the next pairing step arrives.
            onTryAgainClick();
            clearPairingView();
        });
        sendPasswordButton.setEnabled(true);
        sendPasswordButton.setVisibility(View.VISIBLE);
    }

    /**
     * Plays the first file named in the failure_animation array in an endless loop; with an empty
     * array the animation view is left untouched.
     */
    private void setupErrorAnimation() {
        LottieAnimationView animationView = layoutPairingError.findViewById(R.id.pairing_error_animation);
        ArrayList<String> animationFilenames = AppConfigurator.getStringArrayToStringList(R.array.failure_animation);
        if (animationFilenames.size() > 0) {
            animationView.setAnimation(animationFilenames.get(0));
            animationView.setRepeatCount(LottieDrawable.INFINITE);
            animationView.playAnimation();
        }
    }

    /**
     * Logs a Pairing_Failed KPI event and fills the error layout with texts chosen by pairingStep,
     * then adds the retry or common-issues buttons, the animation and the test ids.
     */
    private void setupErrorView(final CpePairingManager.PairingSteps pairingStep) {
        SmapiManager.trackEvent(
                new KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Pairing,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.Pairing_Failed,
                        null
                ),
                SmapiManager.UIeventElement.NA
        );
        // clearPairingView also hides the common-issues button and resets the toolbar menu, so
        // both are set up again after this call.
        clearPairingView();
        layoutPairingError.setVisibility(View.VISIBLE);
        int resourceTitle;
        int resourceDescription;
        AppCompatTextView titleTxt = layoutPairingError.findViewById(R.id.pairing_error_title);
        AppCompatTextView descriptionTxt = layoutPairingError.findViewById(R.id.pairing_error_description);

        // A configuration switch gates the common-issues button and the info icon in the toolbar;
        // tapping that icon reaches onUiUserAction, which opens the same issues list.
        if (AppConfigurator.hasCommonIssueButtonInPairingFailed()) {
            setupBottomButtonForCommonIssues();
            onChangeToolbarMenu(
                    R.menu.menu_info_icon
            );
        }

        // Every case offers Try again except TOO_MANY_DEVICES, which leaves the bottom button
        // hidden. For example, TIMEOUT with currentCPE 2 shows the _2_5 timeout title and
        // subtitle, and with any other model it shows the _3_0 ones.
        switch (pairingStep) {
            case TIMEOUT:
                setupBottomButtonForRetryPairing();
                if (currentCPE != 2) {
                    resourceTitle = R.string.str_start_pairing_title_timout_3_0;
                    resourceDescription = R.string.str_start_pairing_subtitle_timout_3_0;
                } else {
                    resourceTitle = R.string.str_start_pairing_title_timout_2_5;
                    resourceDescription = R.string.str_start_pairing_subtitle_timout_2_5;
                }
                break;
            case WRONG_PASSWORD:
                setupBottomButtonForRetryPairing();
                resourceTitle = R.string.str_start_pairing_title_wrong_psw;
                resourceDescription = R.string.str_start_pairing_subtitle_wrong_psw;
                // Emptying the field means a retry sends a null password, and clearing
                // passwordCorrect lets the next PASSWORD_REQUIRED step be judged only by
                // passwordAlreadySent.
                passwordField.setText("");
                passwordCorrect = false;
                break;
            case OTHER_FASTER:
                setupBottomButtonForRetryPairing();
                resourceTitle = R.string.str_start_pairing_title_others_faster;
                resourceDescription = R.string.str_start_pairing_subtitle_others_faster;
                break;
            case TOO_MANY_DEVICES:
                sendPasswordButton.setVisibility(View.GONE);
                resourceTitle = R.string.str_start_pairing_title_too_many_devices;
                resourceDescription = R.string.str_start_pairing_subtitle_too_many_devices;
                break;
            // Covers GENERIC_ERROR and any other step the listener forwards, so unknown steps
            // still get a retry button and generic texts.
            default:
                setupBottomButtonForRetryPairing();
                resourceTitle = R.string.str_start_pairing_title_generic_error;
                resourceDescription = R.string.str_start_pairing_subtitle_generic_error;
                break;
        }

        titleTxt.setText(resourceTitle);
        descriptionTxt.setText(resourceDescription);

        setupErrorAnimation();
        setIdsForAutomaticTests(pairingStep);
    }

    /**
     * Shows the WPS-button wait screen with texts chosen by router model, then starts the
     * countdown and tags the views for tests.
     */
    private void setupPairingView() {
        // The keyboard may still be open from the password form that came before this screen.
        dismissKeyBoard();

        AppConfigurator.getCurrentVoxModel();
        SmapiManager.trackEvent(
                new KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Pairing,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.Start_Paring,
                        null
                ),
                SmapiManager.UIeventElement.NA
        );

        clearPairingView();

        layoutPairingInProgress.setVisibility(View.VISIBLE);

        int resourceTitle;
        int resourceSubTitle;

        if (currentCPE != 2) {
            resourceTitle = R.string.str_start_pairing_title_wps_button_3_0;
            resourceSubTitle = R.string.str_start_pairing_subtitle_wps_button_3_0;
        } else {
            resourceTitle = R.string.str_start_pairing_title_wps_button_2_5;
            resourceSubTitle = R.string.str_start_pairing_subtitle_wps_button_2_5;
        }


        TextView wpsTitleTxt = layoutPairingInProgress.findViewById(R.id.pairing_wps_title);
        wpsTitleTxt.setText(resourceTitle);
        wpsTitleTxt.setVisibility(View.VISIBLE);

        TextView wpsDescriptionTxt = layoutPairingInProgress.findViewById(R.id.pairing_wps_description);
        wpsDescriptionTxt.setText(resourceSubTitle);
        wpsDescriptionTxt.setVisibility(View.VISIBLE);

        AppCompatImageView routerAndComputerImg = layoutPairingInProgress.findViewById(R.id.pairing_wps_image);
        routerAndComputerImg.setImageResource(R.drawable.img_router_wps);
        routerAndComputerImg.setVisibility(View.VISIBLE);

        // The timer is configured with 120 straight away, but it is started with the same value
        // only after a 1000 ms delay, posted on the thread that calls this method.
        bigTimerView.setVisibility(View.VISIBLE);
        bigTimerView.setupTimer(120L);
        new Handler().postDelayed(
                () -> bigTimerView.startTimer(120L),
                1000
        );

        setIdsForAutomaticTests(CpePairingManager.PairingSteps.PRESS_BUTTON);
    }

    /**
     * Builds the password form. Model 2 shows the top image, and also the title and the
     * forgot-password link unless the router still uses its default password; other models show
     * the bottom image and the link.
     */
    private void setupPasswordView() {
        AppConfigurator.getCurrentVoxModel();
        SmapiManager.trackEvent(
                new KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                        KPIAppUsage.KPISection.Pairing,
                        KPIAppUsage.KPIEnteringMode.Within_Feature,
                        KPIFeature.Enter_Password,
                        null
                ),
                SmapiManager.UIeventElement.NA
        );
        clearPairingView();
        AppCompatImageView topImage = layoutPairingPassword.findViewById(R.id.top_password_image);
        AppCompatImageView bottomImage = layoutPairingPassword.findViewById(R.id.bottom_password_image);
        AppCompatTextView titleTxt = layoutPairingPassword.findViewById(R.id.password_title);

        // Only the first illustration's router-password image is used, so an empty list makes
        // get(0) throw IndexOutOfBoundsException.
        ArrayList<RouterIllustration> illustrations = AppConfigurator.getRouterIllustrations(
                R.array.qr_code_illustrations,
                R.array.wifi_password_illustrations,
                R.array.router_password_illustrations,
                R.array.ocr_label_illustrations
        );

        int resourceDescription;
        // -1 means no forgot-password link; it stays -1 only on model 2 when the router still uses
        // its default password.
        int resourceForgotPasswordFirstTime = -1;

        if (currentCPE != 2) {
            titleTxt.setVisibility(View.GONE);
            topImage.setVisibility(View.GONE);
            bottomImage.setVisibility(View.VISIBLE);
            bottomImage.setImageResource(illustrations.get(0).getRouterPassword());
            resourceDescription = R.string.str_top_description_pairing_password_3_0;
            resourceForgotPasswordFirstTime = R.string.str_forgot_pairing_password_label_3_0;
        } else {
            topImage.setVisibility(View.VISIBLE);
            topImage.setImageResource(illustrations.get(0).getRouterPassword());
            bottomImage.setVisibility(View.GONE);

            if (AppConfigurator.getIsDefaultPassword()) {
                titleTxt.setVisibility(View.GONE);
                resourceDescription = R.string.str_top_description_pairing_password_2_5_default_password;
            } else {
                titleTxt.setVisibility(View.VISIBLE);
                titleTxt.setText(R.string.str_top_title_pairing_password_2_5);
                resourceDescription = R.string.str_bottom_description_pairing_password_2_5;
                resourceForgotPasswordFirstTime = R.string.str_forgot_pairing_password_label_2_5;
            }
        }

        layoutPairingPassword.setVisibility(View.VISIBLE);

        TextView descriptionTxt = layoutPairingPassword.findViewById(R.id.password_description);
        descriptionTxt.setText(resourceDescription);

        passwordField.addValidatorTextFieldListener(this);
        passwordField.addOnEnterKeyPressedListener(this);
        passwordField.setVisibility(View.VISIBLE);

        // Looks up the same view id that onCreateView used, so the field again points at the link
        // inside the inflated root.
        this.forgotPassword = root.findViewById(R.id.forgot_password);
        if (resourceForgotPasswordFirstTime != -1) {
            this.forgotPassword.setText(resourceForgotPasswordFirstTime);
            this.forgotPassword.setPaintFlags(forgotPassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // The link sets navigateDuringPairing before opening the forgot-password screen, so
            // the pause that follows is not reported as backgrounding.
            this.forgotPassword.setOnClickListener(onForgotPairingPasswordClick());
            this.forgotPassword.setVisibility(View.VISIBLE);
        } else {
            this.forgotPassword.setVisibility(View.GONE);
        }

        // The send button may still hold the Try again label and listener from the error view, so
        // its style, label and click handler are replaced here.
        sendPasswordButton.setEnabled(true);
        sendPasswordButton.setup(
                SourceButtonType.Primary,
                R.string.pairing_send_password
        );
        sendPasswordButton.setOnClickListener(v -> {
            SmapiManager.trackEvent(
                    new KPIAppUsage(SmapiManager.getFilledKPIEvent(),
                            KPIAppUsage.KPISection.Pairing,
                            KPIAppUsage.KPIEnteringMode.Within_Feature,
                            KPIFeature.Send_Password,
                            null
                    ),
                    SmapiManager.UIeventElement.BUTTON
            );
            onPasswordReceived();
        });
        sendPasswordButton.setVisibility(View.VISIBLE);
        // The final enabled state follows the field, so an empty field starts with a disabled
        // button until onValidTextField enables it.
        sendPasswordButton.setEnabled(!this.passwordField.isEmpty());

        setIdsForAutomaticTests(CpePairingManager.PairingSteps.PASSWORD_REQUIRED);
    }


    /**
     * Inflates the screen once, looks up the three layouts and the shared widgets, and sets the
     * password field's label and hint texts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.root = inflater.inflate(R.layout.fragment_start_pairing, container, false);

        this.layoutPairingInProgress = root.findViewById(R.id.pairing_wps_layout);
        this.layoutPairingPassword = root.findViewById(R.id.pairing_password_layout);
        this.layoutPairingError = root.findViewById(R.id.pairing_error_layout);
        this.bigTimerView = layoutPairingInProgress.findViewById(R.id.big_timer_view);

        this.passwordField = root.findViewById(R.id.input_pairing_password);
        this.passwordField.setTopLabelText(
                getString(R.string.str_input_router_password_hint)
        );
        this.passwordField.showTopLabel(false);
        this.passwordField.setHintText(
                getString(R.string.str_input_router_password_hint)
        );
        this.passwordField.updateBottomHintText(
                getString(R.string.str_input_router_password_hint)
        );
        this.forgotPassword = root.findViewById(R.id.forgot_password);
        this.sendPasswordButton = root.findViewById(R.id.pairing_send_password_button);
        this.showCommonIssues = root.findViewById(R.id.pairing_common_issues_button);

        // Read once, so the model number stays the same for every view this fragment builds.
        this.currentCPE = AppConfigurator.getCurrentVoxModel();
        // SOFT_INPUT_ADJUST_RESIZE makes the window shrink when the keyboard opens, keeping the
        // password field and send button on screen.
        if (getActivity() != null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return root;
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    /**
     * Built on first request and cached; passing this as the listener routes toolbar actions to
     * onUiUserAction.
     */
    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        if (uiConfig == null) {
            uiConfig = new FragmentUiConfig(
                    R.string.str_start_pairing_toolbar_title,
                    0,
                    false,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
                    false,
                    null,
                    this,
                    "onboarding_start_pairing_toolbar"
            );
        }
        return uiConfig;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return PairingFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Router pairing screens";
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Onboarding;
    }

    @Override
    public ProgressMonitoring.ProgressStep defaultProgressMonitoringValue() {
        return ProgressMonitoring.ProgressStep.Step_59;
    }


    /**
     * Stops listening to pairing steps first. A pending navigation flag is used up here, and while
     * the first onboarding is still unfinished any other pause is reported to the pairing manager
     * as the user leaving the app.
     */
    @Override
    public void onPause() {
        if (pairingDisposable != null && !pairingDisposable.isDisposed()) {
            pairingDisposable.dispose();
        }
        if (navigateDuringPairing || DMANavigationCL.getInstance().hasUserCompletedTheFirstOnBoard()) {
            if (navigateDuringPairing)
                navigateDuringPairing = false;
        } else {
            CpePairingManager.getInstance().userPutAppInBackgroundDuringFirstOnBoard();
        }
        super.onPause();
    }

    /**
     * A new subscription is made on every resume, which matches the dispose done on every pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        pairingDisposable = CpePairingManager.getInstance().registerPairingObservable(getPairingListener());
    }

    @Override
    public void onExceptionReceived(int responseCode, Error_Response error, int resultCode) {

    }

    /**
     * Every toolbar action opens the issues list, whatever its value.
     */
    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {
        ShowIssues();
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    /**
     * Acts only while the password field is visible, so validation events cannot enable the same
     * button while it serves as Try again or while it is hidden.
     */
    @Override
    public void onValidTextField(boolean isValidTextField) {
        if (passwordField.getVisibility() == View.VISIBLE) {
            sendPasswordButton.setEnabled(isValidTextField);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the timer's space in the layout while the progress bar
     * shows.
     */
    @Override
    public void showProgressBar() {
        bigTimerView.setVisibility(View.INVISIBLE);
        super.showProgressBar();
    }


    /**
     * Maps each pairing step to a screen after dismissing any progress bar. For example, after a
     * wrong password is sent, passwordAlreadySent is true and passwordCorrect is false, so a
     * repeated PASSWORD_REQUIRED shows WRONG_PASSWORD. If PRESS_BUTTON came earlier,
     * passwordCorrect is true and the same step shows a generic error.
     */
    private Consumer<CpePairingManager.PairingSteps> getPairingListener() {
        return pairingStep -> {
            dismissProgressBar();
            switch (pairingStep) {
                case PRESS_BUTTON:
                    passwordCorrect = true;
                    setupPairingView();
                    break;
                case PASSWORD_REQUIRED:
                    if (passwordCorrect)
                        setupErrorView(CpePairingManager.PairingSteps.GENERIC_ERROR);
                    else if (passwordAlreadySent)
                        setupErrorView(CpePairingManager.PairingSteps.WRONG_PASSWORD);
                    else
                        setupPasswordView();
                    break;
                // INIT cancels any running countdown and shows the progress bar, which the next
                // step dismisses.
                case INIT:
                    bigTimerView.cancelTimer();
                    showProgressBar();
                    break;
                // Any other step, such as TIMEOUT, OTHER_FASTER or TOO_MANY_DEVICES, goes straight
                // to the error view.
                default:
                    setupErrorView(pairingStep);
            }
        };
    }

    /**
     * Submits like the send button but logs no KPI event and does not check whether the button is
     * enabled.
     */
    @Override
    public void onEnterKeyPressed() {
        onPasswordReceived();
    }

    public static PairingFragment newInstance() {
        return new PairingFragment();
    }

    private View.OnClickListener onForgotPairingPasswordClick() {
        return v -> {
            navigateDuringPairing = true;
            SecondaryFragmentManager.showSecondaryFragment(ForgotPasswordFragment.class.getName(), null, getContext());
        };
    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }
}
