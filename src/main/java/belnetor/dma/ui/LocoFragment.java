/*
 * Waiting screen shown while localized strings load. On resume it subscribes to LocoManager; on
 * success it installs the received strings for the current locale, then either shows the timeout
 * animation for the time left on AppTimer or lets navigation continue with the update check. A
 * load error shows a non-cancelable warning whose OK button leads to that same branch, so
 * navigation goes on with the strings already present. The subscription is disposed on pause and
 * made again on resume.
 */
package belnetor.dma.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvoza.superconnect.R;

import dev.b3nedikt.restring.Restring;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import belnetor.dma.core.loco.LocoManager;
import belnetor.dma.core.nav.DMANavigationCL;
import belnetor.dma.core.util.AppTimer;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.onboarding.BaseOnboardingFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.ProgressMonitoring;
import belnetor.dma.ui.utils.views.ViewUtils;

public class LocoFragment
        extends BaseOnboardingFragment implements OnDialogFragmentListener {

    /**
     * Replaced by the map of whichever switch is on; when both are on, the ID map wins because it
     * is assigned last. When neither is on, the previous map, empty at first, is pushed again.
     */
    private HashMap<String,CharSequence> locoMap = new HashMap<>();
    private FragmentUiConfig uiConfig;
    /**
     * Held only between onResume and onPause.
     */
    private Disposable locoDisposable;

    private void showLocoWarning(){
        DMADialogPopup dialog = DMADialogPopup.newInstance(SectionsId.UPDATE_STRINGS_CONFIRMATION,R.string.warning,
                getString(R.string.str_error_downloading_localization_popup_message), R.string.custom_dialog_ok,-1);
        // Not cancelable, so the dialog can only be left through OK, which leads to onOkCalled.
        dialog.setCancelable(false);
        dialog.show(getChildFragmentManager(),"update_string_confirmation");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_waiting, container, false);
        LottieAnimationView lottieVDAnimation = v.findViewById(R.id.waiting_animation);
        ViewUtils.setInfoForAutomaticTest(lottieVDAnimation,"app_loading_spinner");
        return v;
    }

    @Nullable
    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built once and then reused, so every call returns the same instance, with NO_ICON as its
        // back icon.
        if(uiConfig==null)
            uiConfig = new FragmentUiConfig(0,
                    0,
                    false,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON,
                    false,
                    null, this);
        return uiConfig;
    }

    @Override
    public void onOkCalled(SectionsId callingId, Bundle args) {
        // Same branch as a successful load: with time left on AppTimer, the timeout animation runs
        // for that many units; otherwise navigation checks for an app update or continues.
        if(AppTimer.getRemainingTime()>0){
            int remTime = AppTimer.getRemainingTime();
            new StringBuilder().append("need to show waiting time, remining time is ").append(remTime);
            DMANavigationCL.getInstance().showTimeoutAnimation(remTime);
        }
        else
            DMANavigationCL.getInstance().checkAppUpdateOrProceedWithStateMachineStrategy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(locoDisposable != null)
            locoDisposable.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new subscription is made on every resume, matching the dispose in onPause.
        locoDisposable = LocoManager.observeLocos(onNextLoco, onErrorLoco);
    }

    public static LocoFragment newInstance(){
        return new LocoFragment();
    }


    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return LocoFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "String update screen";
    }

    @Override
    public ProgressMonitoring.ProgressStep defaultProgressMonitoringValue() {
        return ProgressMonitoring.ProgressStep.Hidden;
    }

    /**
     * Errors are ignored on this screen.
     */
    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int msgId) {

    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return this;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Onboarding;
    }

    private final Consumer<Boolean> onNextLoco = loaded -> {

            // A false value does nothing; the screen keeps waiting.
            if(loaded) {
                if(LocoManager.getRealTimeSwitchState())
                    locoMap = LocoManager.getCurrentMap();
                if(LocoManager.getStringsIDSwitchState())
                    locoMap = LocoManager.getCurrentMapID();
                // Strings are registered for the locale before switching to it, so they are in
                // place when the locale changes.
                Restring.putStrings(LocoManager.getCurrentLocale(), locoMap);
                Restring.setLocale(LocoManager.getCurrentLocale());

                if(AppTimer.getRemainingTime()>0){
                    int remTime = AppTimer.getRemainingTime();
                    new StringBuilder().append("need to show waiting time, remining time is ").append(remTime);
                    DMANavigationCL.getInstance().showTimeoutAnimation(remTime);
                }
                else
                    DMANavigationCL.getInstance().checkAppUpdateOrProceedWithStateMachineStrategy();
            }
};

    /**
     * Every failure leads to the warning dialog, and the screen stays until OK is pressed.
     */
    private final Consumer<Throwable> onErrorLoco = throwable ->{
        new StringBuilder().append("Update strings from Loco: FAILED with error: ").append(throwable);
        showLocoWarning();
    };

    @Override
    public boolean onBackButtonPressed() {
        return false;
    }

    @Override
    public Disposable onRefreshRequired() {
        // Returning null means BaseFragment never stores a subscription or shows a spinner when
        // this screen refreshes.
        return null;
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {

    }

    @Override
    public void onCancelCalled(SectionsId callingId, Bundle args) {

    }
}
