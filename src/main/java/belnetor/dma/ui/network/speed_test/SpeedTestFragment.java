/*
 * Runs a router speed test and animates its progress, then shows the measured download and upload
 * results. onCreate starts the test only when the phone and the app report a connection; otherwise
 * it shows an error dialog. onCreateView builds one 2-second ValueAnimator that drives all four
 * Lottie views, and it starts the upload-style loop. Status updates from CpeSpeedTestManager
 * arrive through a listener registered in onResume and disposed in onPause. DOWNLOADING plays a
 * transition that switches to the download loop on the animator's next repeat. FINISHED swaps to
 * the results view, and the error statuses show a dialog.
 */
package belnetor.dma.ui.network.speed_test;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Locale;

import belnetor.dma.core.comm.CpeSpeedTestManager;
import belnetor.dma.core.comm.NetworkManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.cpe.network_map.CPE_NetworkSpeedTestResult;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.CustomProgressBar;

public class SpeedTestFragment extends BaseFragment implements OnDialogFragmentListener {
    private LottieAnimationView speedAnimation1, speedAnimation2, speedAnimation3, speedAnimation4;
    private AppCompatImageView bottomImage;
    private AppCompatTextView bottomText;

    private View animationView;
    private View resultsView;

    /**
     * The single animator shared by every phase. Each frame copies its 0 to 1 value into the
     * progress of all four animation views.
     */
    private ValueAnimator valueAnimator = null;
    /**
     * Set while the transition clip plays. The next animator repeat reads it to switch to the
     * downloading look exactly once.
     */
    private boolean inTransition = false;

    private FragmentUiConfig uiConfig;

    /**
     * The last status handled by the listener. It starts at STARTING, so a STARTING emission is
     * ignored, and it survives pause and resume so a repeated status is not handled twice.
     */
    private CPE_NetworkSpeedTestResult.SpeedTestStatus status = CPE_NetworkSpeedTestResult.SpeedTestStatus.STARTING;

    private Disposable speedTestObservableDisp;

    /**
     * Hides the animation, shows both speeds with one decimal in the device locale, and picks a
     * bar fill and headline from the download value alone.
     */
    private void initResultView(int downSpeed, int upSpeed) {
        resultsView.setVisibility(View.VISIBLE);
        animationView.setVisibility(View.GONE);

        float downloadResult = AppConfigurator.getMbsNetworkSpeed(downSpeed);
        float uploadResult = AppConfigurator.getMbsNetworkSpeed(upSpeed);

        AppCompatTextView download = resultsView.findViewById(R.id.speed_test_result_download);
        AppCompatTextView upload = resultsView.findViewById(R.id.speed_test_result_upload);
        download.setText(String.format(Locale.getDefault(), "%.1f", downloadResult));
        upload.setText(String.format(Locale.getDefault(), "%.1f", uploadResult));

        CustomProgressBar progressBar = resultsView.findViewById(R.id.speed_test_results_progress_bar);

        TextView titleText = resultsView.findViewById(R.id.speed_test_result_top_text);

        // The fill thresholds are applied to the converted download value. For example, 7.3 fails
        // the checks for below 1 and below 5 but passes the check for below 15, which gives 0.75
        // with the great text. Anything 15 or above keeps the default of 1 with the amazing text.
        float progress = 1;
        int titleResourceId;
        if (downloadResult < 1) {
            progress = 0.25f;
            titleResourceId = R.string.speed_test_result_description_low;
        } else if (downloadResult < 5) {
            progress = 0.5f;
            titleResourceId = R.string.speed_test_result_description_moderate;
        } else if (downloadResult < 15) {
            progress = 0.75f;
            titleResourceId = R.string.speed_test_result_description_great;
        } else {
            titleResourceId = R.string.speed_test_result_description_amazing;
        }

        titleText.setText(titleResourceId);

        progressBar.initialize(true, progress);
    }


    /**
     * Called from the repeat listener once the transition loop wraps. The three animations loaded
     * by setTransitionAnimation become visible here, and the transition view is hidden.
     */
    private void setDownloadingAnimation() {
        bottomImage.setVisibility(View.VISIBLE);
        bottomText.setVisibility(View.VISIBLE);

        if (getContext() != null) {
            bottomImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.speed_test_down_arrow));
        }
        bottomText.setText(R.string.network_map_speed_test_downloading);
        speedAnimation1.setVisibility(View.VISIBLE);
        speedAnimation2.setVisibility(View.VISIBLE);
        speedAnimation3.setVisibility(View.VISIBLE);
        speedAnimation4.setVisibility(View.GONE);
    }

    private void setFinish() {
        // Stops the looping animator first so no further frames or repeats act on views that are
        // about to be hidden.
        valueAnimator.cancel();
        initResultView(CpeSpeedTestManager.getFinalStatus().getDownloadSpeed(),
                CpeSpeedTestManager.getFinalStatus().getUploadSpeed());
    }

    /**
     * Ends any running loop and hides the arrow, the text and the three loop views, leaving only
     * the transition view shown. It then loads the download clips into the hidden views. The
     * repeat count stays INFINITE from the upload phase, so the first repeat after 2 seconds fires
     * onAnimationRepeat and calls setDownloadingAnimation.
     */
    private void setTransitionAnimation() {
        if (valueAnimator.isStarted()) {
            valueAnimator.end();
        }
        inTransition = true;
        bottomImage.setVisibility(View.INVISIBLE);
        bottomText.setVisibility(View.INVISIBLE);
        speedAnimation1.setVisibility(View.GONE);
        speedAnimation2.setVisibility(View.GONE);
        speedAnimation3.setVisibility(View.GONE);
        speedAnimation4.setVisibility(View.VISIBLE);

        // This string array holds the upload clips at indices 0 to 3 and the download clips at
        // indices 4 to 6. Only views 1 to 3 get new clips here, so view 4 keeps the transition
        // clip set in the upload phase.
        List<String> anims = AppConfigurator.getStringArrayToStringList(R.array.speed_test_ul_inner_outer_trans_down_downin_downout);

        speedAnimation1.setAnimation(anims.get(6));
        speedAnimation2.setAnimation(anims.get(5));
        speedAnimation3.setAnimation(anims.get(4));
        valueAnimator.start();
    }


    /**
     * The first animation phase, entered from startAnimation. It loads clips 0 to 2 into the loop
     * views and clip 3 into the transition view, which shows up later in setTransitionAnimation.
     */
    private void setUploadingAnimation() {
        if (valueAnimator.isStarted()) {
            valueAnimator.end();
        }
        inTransition = false;
        bottomImage.setVisibility(View.VISIBLE);
        bottomText.setVisibility(View.VISIBLE);

        if (getContext() != null) {
            bottomImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.speed_test_up_arrow));
        }
        bottomText.setText(R.string.network_map_speed_test_uploading);
        speedAnimation1.setVisibility(View.VISIBLE);
        speedAnimation2.setVisibility(View.VISIBLE);
        speedAnimation3.setVisibility(View.VISIBLE);
        speedAnimation4.setVisibility(View.GONE);

        List<String> anims = AppConfigurator.getStringArrayToStringList(R.array.speed_test_ul_inner_outer_trans_down_downin_downout);
        speedAnimation1.setAnimation(anims.get(2));
        speedAnimation2.setAnimation(anims.get(1));
        speedAnimation3.setAnimation(anims.get(0));
        speedAnimation4.setAnimation(anims.get(3));

        // Loops the 2-second cycle until a later status ends or cancels it.
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.start();
    }
    

    /**
     * A non-cancelable warning, shown when onCreate finds no connection.
     */
    private void showNoInternetErrorDialogAndDismiss()
    {
        FragmentManager fm = getChildFragmentManager();

        DMADialogPopup dialog = DMADialogPopup.newInstance(SectionsId.INVALID_SSID_OR_PASSWORD, R.string.warning,
                getResources().getString(R.string.speed_test_internet_connection_error_popup_desc),
                R.string.label_confirm, -1);
        dialog.setCancelable(false);
        // The tag check keeps a second copy from stacking if this is called again while the dialog
        // is already shown.
        if (fm.findFragmentByTag("internet_unavailable_error_dialog") == null) {
            dialog.show(fm, "internet_unavailable_error_dialog");
        }
    }

    /**
     * Shown for both ERROR and ERROR_WAIT, after the animator has been cancelled. The same tag
     * check prevents duplicate copies.
     */
    private void showTryLaterErrorDialogAndDismiss()
    {
        FragmentManager fm = getChildFragmentManager();

        DMADialogPopup dialog = DMADialogPopup.newInstance(SectionsId.INVALID_SSID_OR_PASSWORD,
                R.string.network_map_speed_test_wait_5_minutes_title,
                getResources().getString(R.string.network_map_speed_test_wait_5_minutes_text),
                R.string.label_confirm, -1);
        dialog.setCancelable(false);
        if (fm.findFragmentByTag("five_minutes_error_dialog") == null) {
            dialog.show(fm, "five_minutes_error_dialog");
        }
    }

    /**
     * Puts the screen into its animating state with the results hidden. It runs even when onCreate
     * found no connection and showed the warning instead of starting the test.
     */
    private void startAnimation() {
        resultsView.setVisibility(View.GONE);
        animationView.setVisibility(View.VISIBLE);
        setUploadingAnimation();
    }


    private void startSpeedTest() {
        // The behaviour subject is set up before the test starts, so the listener registered later
        // in onResume has a stream to observe.
        CpeSpeedTestManager.initSpeedTestBehaviourSubject();
        CpeSpeedTestManager.startSpeedTest();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The test starts only if both the client internet check and the app connection flag pass;
        // otherwise only the dialog appears.
        if (!NetworkManager.isClientConnectToInternet() || !AppConfigurator.isAppConnected()) {
            showNoInternetErrorDialogAndDismiss();
        }
        else {
            startSpeedTest();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.speed_test_fragment, container, false);


        bottomImage = v.findViewById(R.id.speed_test_bottom_image);
        bottomText = v.findViewById(R.id.speed_test_bottom_text);
        speedAnimation1 = v.findViewById(R.id.speed_animation1);
        speedAnimation2 = v.findViewById(R.id.speed_animation2);
        speedAnimation3 = v.findViewById(R.id.speed_animation3);
        speedAnimation4 = v.findViewById(R.id.speed_animation4);

        resultsView = v.findViewById(R.id.speed_test_fragment_results);
        animationView = v.findViewById(R.id.speed_test_fragment_animation);

        // Each 0 to 1 cycle takes 2000 ms. The update listener copies the value into all four
        // views, including hidden ones.
        valueAnimator = ValueAnimator.ofFloat(0f, 1);
        valueAnimator.setDuration(2000);
        valueAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            speedAnimation1.setProgress(value);
            speedAnimation2.setProgress(value);
            speedAnimation3.setProgress(value);
            speedAnimation4.setProgress(value);
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (inTransition) {
                    inTransition = false;
                    setDownloadingAnimation();
                }
            }
        });


        startAnimation();

        return v;
    }

    @Override
    public void onDestroy() {
        // Stops the test in the manager when the screen is destroyed, not merely paused, so a
        // paused screen keeps the test running.
        CpeSpeedTestManager.stopSpeedTestProcess();
        super.onDestroy();
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        if (uiConfig == null) {
            uiConfig = new FragmentUiConfig(R.string.network_map_speed_test_title, 0, true,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_EXIT_ICON, false, null, this);
        }

        return uiConfig;
    }

    @Override
    public void onPause() {
        // Unsubscribing here means status changes during the pause are not seen. The next onResume
        // registers a fresh listener.
        if (speedTestObservableDisp != null) {
            speedTestObservableDisp.dispose();
        }
        // Pausing keeps the animator's current position, so onResume can resume from that point
        // instead of restarting.
        if (!valueAnimator.isPaused()) {
            valueAnimator.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (valueAnimator.isPaused()) {
            valueAnimator.resume();
        }

        speedTestObservableDisp = CpeSpeedTestManager.registerSpeedTestObservable(getSpeedTestListener());
    }


    @Override
    public void onOkCalled(SectionsId sectionId, Bundle data) {
        // Leaves the screen on OK for any section id, since the id is not checked.
        popBackStack();
    }

    @Override
    public void onCancelCalled(SectionsId sectionId, Bundle data) {

    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {
        //Do nothing
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return this;
    }


    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {

    }


    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    private Consumer<CPE_NetworkSpeedTestResult.SpeedTestStatus> getSpeedTestListener() {
        return status -> {
            // Duplicate statuses are dropped, so each phase handler runs once per change. For
            // example, two DOWNLOADING emissions in a row start the transition only once.
            if (this.status == status) return;
            this.status = status;

            switch (status) {
                case ERROR_WAIT:
                case ERROR:
                    // Cancelling freezes the animation where it stands before the error dialog
                    // appears.
                    valueAnimator.cancel();
                    showTryLaterErrorDialogAndDismiss();
                    break;
                case DOWNLOADING:
                    setTransitionAnimation();
                    break;
                case FINISHED:
                    setFinish();
                    break;
                default:
                    break;
            }
        };
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return SpeedTestFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Speed test screen";
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Speed_Test;
    }
}
