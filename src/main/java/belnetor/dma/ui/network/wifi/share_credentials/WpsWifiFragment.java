/*
 * Runs a WPS pairing session on the gateway for the Wi-Fi type passed in the fragment arguments,
 * and shows its progress, its result and a way to stop it. onCreate reads the type, onCreateView
 * clears the WPS subject and starts WPS, onResume subscribes to WPS results and onPause disposes
 * that subscription. startWPS and setupStartingWPS start a 120-second progress bar and countdown.
 * A WPS result, the timer running out or a reported exception each end in setupStopWPS, which
 * shows success or failure. The field dispWPS is shared: it holds either the result subscription
 * or the pending stop request, and mIsWpsStopped decides what the bottom button and the back
 * button do.
 */
package belnetor.dma.ui.network.wifi.share_credentials;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import belnetor.dma.core.comm.CpeDeviceManager;
import belnetor.dma.core.comm.CpeWifiManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.util.WifiType;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.TimerTextView;

public class WpsWifiFragment extends BaseFragment {

    private ProgressBar progressWPS;
    private TimerTextView countDownWPS;
    private TextView deviceNameSuccess;
    private WifiType connectionType;
    private TextView countDownUnit;
    private ImageView resultIcon;
    private SourceButton stopWPS;
    private SourceButton tryAgainWPS;
    private Disposable dispWPS;
    private ObjectAnimator wpsAnimation;
    private FragmentUiConfig uiConfig;
    private TextView wpsDescription;
    private boolean mIsWpsStopped;

    public WpsWifiFragment() {

    }

    /**
     * Any value from the WPS subject counts as success: it ends the session on the success state,
     * then shows the parsed device name in the formatted description, or hides that line when the
     * parser returns null.
     */
    private Consumer<String> onNextWpsConnection = (wpsResult)->{
        setupStopWPS(true);
        String deviceName = CpeDeviceManager.getInstance().parseWpsResultIntoDeviceName(wpsResult);
        if (deviceName != null){
            String wps_desc = getResources().getString(R.string.wizard_connection_wps_dec_dev_name);
            deviceNameSuccess.setText(String.format(wps_desc, deviceName));
            deviceNameSuccess.setVisibility(View.VISIBLE);
        }else{
            deviceNameSuccess.setVisibility(View.GONE);
        }
    };

    /**
     * Handles the stop request's result: the screen is left whether or not the stop worked, and
     * only a failure also shows a toast.
     */
    private Consumer<Boolean> onNextStopWPS = (isSuccessful) ->{
        dismissProgressBar();
        if (!isSuccessful){
            Toast.makeText(getContext(), "Stop WPS failed!", Toast.LENGTH_SHORT).show();
        }
        goBack();
    };

    /**
     * With false, the bottom button reads "stop" and sends a stop request. With true, it reads
     * cancel and only leaves the screen. The flag it stores also tells onBackButtonPressed whether
     * WPS still needs stopping.
     */
    private void initializeStopButton(boolean isStop){
        mIsWpsStopped = isStop;
        if (!mIsWpsStopped){
            this.stopWPS.setup(SourceButtonType.Tertiary, R.string.wizard_wps_stop);
            this.stopWPS.setOnClickListener(v-> {
                // stopWPS overwrites dispWPS with the stop request, so the result subscription is
                // disposed first; otherwise it would stay alive and a late result could still
                // switch the screen to success.
                if (dispWPS != null) dispWPS.dispose();
                stopWPS();
            });
        }else{
            this.stopWPS.setup(SourceButtonType.Tertiary, R.string.custom_dialog_cancel);
            this.stopWPS.setOnClickListener(v-> goBack());
        }

    }

    /**
     * Runs before the other views are looked up in onCreateView; this works because it touches
     * only the two buttons.
     */
    private void setupBottomNavView(View view){
        this.stopWPS = view.findViewById(R.id.action_button_bottom);
        initializeStopButton(false);

        this.tryAgainWPS = view.findViewById(R.id.action_button_top);
        tryAgainWPS.setup(SourceButtonType.Tertiary, R.string.try_again);
        tryAgainWPS.setOnClickListener(v-> {
            // A new subscription is made only when none is live, for example after the timeout
            // disposed it, so one click never leaves two subscriptions running.
            if (dispWPS == null || dispWPS.isDisposed()) {
                CpeWifiManager.clearWpsBehaviorSubject();
                dispWPS = CpeWifiManager.registerWpsBehaviorSubject(onNextWpsConnection);
            }
            startWPS();
        });
        // INVISIBLE keeps the button's space in the layout until setupStartingWPS hides it with
        // GONE.
        tryAgainWPS.setVisibility(View.INVISIBLE);

    }

    /**
     * The progress animation and the countdown both span 120000 ms. Progress goes linearly from 0
     * to 120, which is one unit per second, so after 30 seconds the bar reads 30, in step with the
     * countdown.
     */
    private void setupStartingWPS(){
        this.tryAgainWPS.setVisibility(View.GONE);
        this.resultIcon.setVisibility(View.GONE);
        initializeStopButton(false);

        this.progressWPS.setProgress(0);
        this.progressWPS.setVisibility(View.VISIBLE);
        ObjectAnimator animation = ObjectAnimator.ofInt(
                this.progressWPS,                 // The ProgressBar
                "progress",               // the property to animate
                0, 120); // the progress gets animated from 0 to 120 in 120 seconds
        animation.setDuration(120000L);
        animation.setInterpolator(new LinearInterpolator());
        animation.start();
        wpsAnimation = animation;

        this.countDownWPS.setVisibility(View.VISIBLE);
        // On timeout the subscription is disposed before the failure state is shown, so a result
        // that arrives late cannot overwrite it with success.
        this.countDownWPS.setOnTimerFinishListener(()->{
            if (dispWPS!= null && !dispWPS.isDisposed()) dispWPS.dispose();
            setupStopWPS(false);
        });
        this.countDownWPS.startTimerViewTimestamp(120000L, 1000L, TimerTextView.TimeFormat.SS);

        this.countDownUnit.setVisibility(View.VISIBLE);
        this.stopWPS.setVisibility(View.VISIBLE);

    }

    /**
     * Shared end state for success, failure, timeout and exceptions. The timer listener is cleared
     * so it cannot fire afterwards, and the button switches to cancel mode so back and cancel
     * leave without another stop request.
     */
    private void setupStopWPS(boolean isSuccessful){
        new StringBuilder().append("setupStopWPS : ").append(isSuccessful ? "success" : "fail");

        if (wpsAnimation != null) wpsAnimation.cancel();
        progressWPS.clearAnimation();
        progressWPS.setProgress(0);
        progressWPS.setVisibility(View.GONE);

        countDownWPS.stopTimerView();
        countDownWPS.setOnTimerFinishListener(null);
        countDownWPS.setVisibility(View.GONE);
        countDownUnit.setVisibility(View.GONE);

        initializeStopButton(true);
        // Success hides both buttons. Failure shows "try again" next to the cancel button.
        if (isSuccessful){
            this.resultIcon.setImageResource(R.drawable.ic_tick_hifi_light_theme);
            this.tryAgainWPS.setVisibility(View.GONE);
            this.stopWPS.setVisibility(View.GONE);
            this.wpsDescription.setText(R.string.wizard_connection_wps_desc_success);
        }else{
            this.tryAgainWPS.setVisibility(View.VISIBLE);
            this.resultIcon.setImageResource(R.drawable.wps_confirm_nosuccess);
            this.wpsDescription.setText(R.string.wizard_connection_wps_desc_failed);
        }

        this.resultIcon.setVisibility(View.VISIBLE);
    }

    /**
     * The start request only reports errors through onException; success arrives through the
     * subscription made in onResume or by the try-again button.
     */
    private void startWPS(){
        wpsDescription.setText(R.string.wizard_connection_wps_desc);
        CpeWifiManager.startWifiWPS(connectionType, onException);
        setupStartingWPS();
    }

    private void stopWPS(){
        showProgressBar();
        // The stop request's Disposable replaces dispWPS, so onPause or a later dispose call
        // cancels this request.
        dispWPS = CpeWifiManager.stopWifiWPS(connectionType, onNextStopWPS, onException);
    }

    /**
     * While WPS runs, back sends a stop request and returns false; the screen is then left from
     * onNextStopWPS. Once stopped, it returns true.
     */
    @Override
    public boolean onBackButtonPressed() {
        if (!mIsWpsStopped) {
            if (dispWPS != null && !dispWPS.isDisposed()) dispWPS.dispose();
            stopWPS();
            return false;
        }
        return true;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Wps;
    }

    /**
     * The key must match the one read in onCreate.
     */
    public static Bundle getFragmentArgument(WifiType type){
        Bundle bundle = new Bundle();
        bundle.putSerializable("arg_type", type);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments connectionType stays null, and that null is passed to the start and
        // stop requests.
        if (getArguments() != null) {
            connectionType = (WifiType) getArguments().getSerializable("arg_type");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wps, container, false);

        setupBottomNavView(view);

        this.progressWPS = view.findViewById(R.id.wizard_wps_connection_progressBar);
        this.countDownWPS = view.findViewById(R.id.wizard_wps_connection_timeout);
        this.resultIcon = view.findViewById(R.id.wizard_wps_connection_img);
        this.countDownUnit = view.findViewById(R.id.wizard_wps_connection_timeout_unit);
        this.wpsDescription = view.findViewById(R.id.wizard_wps_connection_desc);
        this.deviceNameSuccess = view.findViewById(R.id.wizard_wps_connection_desc_dev_name);

        // The subject is cleared before the first start. onResume subscribes only after this,
        // because it runs after onCreateView.
        CpeWifiManager.clearWpsBehaviorSubject();
        startWPS();
        return view;
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built on the first call and reused afterwards.
        if (this.uiConfig == null)
            this.uiConfig = new FragmentUiConfig(R.string.wizard_connection_wps_title, 0, false,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, false, null, this);

        return this.uiConfig;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return WpsWifiFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Share wifi credential with WPS screen";
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    /**
     * Any exception reported to this fragment, whether from the start or the stop request, shows
     * the failure state with "try again".
     */
    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
        setupStopWPS(false);
    }

    @Override
    public void onPause() {
        // Disposes whatever dispWPS holds at this moment: the result subscription or a pending
        // stop request.
        if (dispWPS != null){
            dispWPS.dispose();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.dispWPS = CpeWifiManager.registerWpsBehaviorSubject(onNextWpsConnection);
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {

    }

    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    private void goBack() {
        popBackStack();
    }

}
