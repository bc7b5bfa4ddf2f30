/*
 * Shows a speed-discount eligibility screen whose title, description, image and single button are
 * chosen from a status string. The status, threshold and sync speed come in through arguments
 * built by getFragmentArguments and read in onCreate. onCreateView binds the views and
 * onViewCreated renders them through handleState. Depending on the status, the button either opens
 * a chat link or sends a discount request through AthenaManager, whose success consumer stores the
 * returned status and renders again. onPause disposes any pending request, and onResume re-enables
 * the button.
 */
package belnetor.dma.ui.athena;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Locale;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.athena.AthenaManager;
import belnetor.dma.core.conf.SecureConfigurationsManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.cpe.athena.AthenaDiscount;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.LinkUtils;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

public class AthenaFragment extends BaseFragment {

    /**
     * Raw status string mapped to a screen state in handleState; null shows the error-or-other
     * texts with a chat button.
     */
    private String athenaStatus;

    private int athenaThreshold;

    /**
     * Read from arguments and used twice: divided by 1000 for the above-threshold text and sent as
     * a decimal string with the claim request.
     */
    private int syncSpeed;

    private AppCompatTextView title;

    private AppCompatTextView description;

    private SourceButton button;

    private AppCompatImageView image;

    /**
     * Holds the latest claim request so onPause can dispose it; stays null until the claim button
     * is pressed.
     */
    private Disposable athenaRequestDisposable;

    private FragmentUiConfig uiConfig;

    /**
     * Runs when a claim request succeeds. It replaces the status and threshold with the server's
     * values and renders again, which may swap the claim button for a chat button. It then
     * re-enables the button that was disabled on click.
     */
    private Consumer<AthenaDiscount> onNextDiscountRequest = athenaDiscount -> {
        dismissProgressBar();
        athenaStatus = athenaDiscount.getStatus();
        athenaThreshold = athenaDiscount.getSpeed_threshold();
        handleState();
        button.setEnabled(true);
    };

    /**
     * Keys must match those read in onCreate, and athenaDiscount must be non-null. A null
     * syncSpeed is stored as null, which Bundle.getInt reads back as 0.
     */
    public static Bundle getFragmentArguments(Integer syncSpeed, AthenaDiscount athenaDiscount) {
        Bundle args = new Bundle();
        args.putSerializable("arg_sync_speed", syncSpeed);
        args.putSerializable("arg_athena_status", athenaDiscount.getStatus());
        args.putSerializable("arg_athena_threshold", athenaDiscount.getSpeed_threshold());
        return args;
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION userAction) {

    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return AthenaFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Athena discount eligibility screen";
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Athena;
    }

    /**
     * Hides the image and button first, so states that never show them (ABOVE_THRESHOLD,
     * NOT_ELIGIBLE and later cases) keep the image hidden. initializeButton shows the button
     * again. The default branch leaves the previous texts in place and the button hidden.
     */
    private void handleState() {
        image.setVisibility(View.INVISIBLE);
        button.setVisibility(View.INVISIBLE);
        if (this.athenaStatus != null) {
            switch (AthenaDiscount.AthenaDiscountStatus.Companion.fromValue(this.athenaStatus)) {
                // Only this state gets the claim button; every other rendered state gets the chat
                // button.
                case ELIGIBLE:
                    title.setText(R.string.athena_title_speed_discount_eligible);
                    description.setText(getString(R.string.athena_description_speed_discount));
                    image.setImageResource(R.drawable.ic_gift);
                    image.setVisibility(View.VISIBLE);
                    initializeButton(false);
                    break;
                case ALREADY_DISCOUNT:
                    title.setText(R.string.athena_title_speed_discount_granted);
                    description.setText(R.string.athena_description_speed_discount_granted);
                    image.setImageResource(R.drawable.ic_gift_open);
                    image.setVisibility(View.VISIBLE);
                    initializeButton(true);
                    break;
                // Both statuses fall through to the same "requested" texts.
                case PENDING_REQUEST:
                case UNDER_EVALUATION:
                    title.setText(R.string.athena_title_speed_discount_requested);
                    description.setText(R.string.athena_description_speed_discount_requested);
                    image.setImageResource(R.drawable.ic_gift);
                    image.setVisibility(View.VISIBLE);
                    initializeButton(true);
                    break;
                case DENIED:
                    title.setText(R.string.athena_title_speed_discount_denied);
                    description.setText(R.string.athena_description_speed_discount_denied);
                    image.setImageResource(R.drawable.ic_gift);
                    image.setVisibility(View.VISIBLE);
                    initializeButton(true);
                    break;
                case ABOVE_THRESHOLD:
                    title.setText(R.string.athena_title_speed_reached);

                    // Example: syncSpeed 15400 gives 15.4f, formatted as "15.4", or "15,4" under a
                    // decimal-comma default locale. The result fills the placeholder in the
                    // description string.
                    final String currentSpeed = String.format(Locale.getDefault(), "%.1f", (syncSpeed / 1000f));
                    description.setText(String.format(getResources().getString(R.string.athena_description_speed_reached), currentSpeed));

                    initializeButton(true);
                    break;
                case NOT_ELIGIBLE:
                    title.setText(R.string.athena_title_speed_discount_not_eligible);
                    description.setText(R.string.athena_description_speed_discount_not_eligible);
                    initializeButton(true);
                    break;
                case OUT_OF_CONTRACT:
                    title.setText(R.string.athena_title_speed_discount_out_of_contract);
                    description.setText(R.string.athena_description_speed_discount_out_of_contract);
                    initializeButton(true);
                    break;
                case STABILIZATION_PERIOD:
                    title.setText(R.string.athena_title_speed_discount_stabilization_period);
                    description.setText(R.string.athena_description_speed_discount_stabilization_period);
                    initializeButton(true);
                    break;
                case OTHER:
                    title.setText(R.string.athena_title_speed_discount_error_or_other);
                    description.setText(R.string.athena_description_speed_discount_error_or_other);
                    initializeButton(true);
                    break;
                default:
                    break;
            }
        } else {
            title.setText(R.string.athena_title_speed_discount_error_or_other);
            description.setText(R.string.athena_description_speed_discount_error_or_other);
            initializeButton(true);
        }
    }

    /**
     * Sets the label and replaces the click listener on each call, so a later handleState call
     * fully switches the button between chat mode and claim mode.
     */
    private void initializeButton(boolean startChat) {
        if (startChat) {
            button.setup(SourceButtonType.Tertiary, R.string.athena_button_start_chat);
            button.setOnClickListener((View v) -> {
                //KPI start chat called
                SmapiManager.trackEvent(
                        new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Athena, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.Start_Chat, null),
                        SmapiManager.UIeventElement.BUTTON
                );
                // The chat URL comes from SecureConfigurationsManager. The button is disabled
                // after opening it and re-enabled in onResume when the user comes back.
                LinkUtils.INSTANCE.openLink(getContext(), SecureConfigurationsManager.getInstance().getAthenaChatUrl(), R.string.str_athena_chat_webview_title);
                button.setEnabled(false);
            });
        } else {
            button.setup(SourceButtonType.Tertiary, R.string.athena_button_claim);
            button.setOnClickListener((View v) -> {
                //KPI start called on click
                SmapiManager.trackEvent(
                        new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Athena, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.Start, null),
                        SmapiManager.UIeventElement.BUTTON
                );
                // Disabling before sending prevents duplicate claims. The success consumer or
                // onExceptionReceived re-enables it. syncSpeed goes out as a plain decimal string,
                // for example 15400 becomes "15400".
                button.setEnabled(false);
                showProgressBar();
                athenaRequestDisposable = AthenaManager.getInstance().sendAthenaDiscountRequest(syncSpeed + "", onNextDiscountRequest, onException);
            });
        }
        button.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: a null status renders the error state
        // and syncSpeed stays 0.
        if (getArguments() != null) {
            syncSpeed = getArguments().getInt("arg_sync_speed");
            athenaStatus = getArguments().getString("arg_athena_status");
            athenaThreshold = getArguments().getInt("arg_athena_threshold");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view references are assigned here, and handleState, initializeButton and the
        // lifecycle callbacks all dereference them. So they can only run after this method.
        View view = inflater.inflate(R.layout.fragment_athena, container, false);

        button = view.findViewById(R.id.button);
        title = view.findViewById(R.id.title);
        description = view.findViewById(R.id.description);
        image = view.findViewById(R.id.image);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First render, based on the state read from arguments in onCreate.
        handleState();
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
        // Failure path of the claim request: the status is kept, so the claim button stays
        // available for another try.
        dismissProgressBar();
        button.setEnabled(true);
    }

    @Override
    public void onPause() {
        // Disposing cancels an in-flight claim, so a response arriving after pause does not reach
        // onNextDiscountRequest and touch the views.
        if (athenaRequestDisposable != null) {
            athenaRequestDisposable.dispose();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Re-enables the button on every resume, including after returning from the chat link,
        // whose click disabled it.
        button.setEnabled(true);
        super.onResume();
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built once and cached, so repeated calls return the same instance.
        if (uiConfig == null) {
            uiConfig = new FragmentUiConfig(0, 0, false, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, false, null, this);
        }
        return uiConfig;
    }

}
