/*
 * Onboarding screen whose only content is a spinner, optionally with a loading message.
 * newInstance or getFragmentArguments store the message flag in the arguments, onCreate reads it
 * back, and onCreateView passes it to the SpinnerWithMessageView in the inflated layout, so
 * onCreate must run before the view is built. The toolbar has no title, menu or back icon, and the
 * progress indicator is hidden. Back presses return false, and the refresh, dialog, error and
 * user-action hooks return null or do nothing.
 */
package belnetor.dma.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;

import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.ui.onboarding.BaseOnboardingFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.ProgressMonitoring;
import belnetor.dma.ui.utils.views.SpinnerWithMessageView;

public class WaitingFragment extends BaseOnboardingFragment {

    private static final String SHOW_LOADING_MSG_KEY = "SHOW_LOADING_MESSAGE";

    /**
     * Stays true when the fragment is created without any arguments.
     */
    private boolean showLoadingMessage = true;
    private FragmentUiConfig uiConfig;
    private SpinnerWithMessageView spinnerView;//used to show spinner initially


    public static WaitingFragment newInstance(boolean showLoadingMessage) {
        WaitingFragment fragment = new WaitingFragment();
        // The flag travels in the arguments bundle, which Android restores when it recreates the
        // fragment, rather than in a field that would be lost.
        fragment.setArguments(getFragmentArguments(showLoadingMessage));
        return fragment;
    }

    public static Bundle getFragmentArguments(boolean showLoadingMessage) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_LOADING_MSG_KEY, showLoadingMessage);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If arguments exist but lack the key, getBoolean returns false. This differs from the
        // true default kept when there are no arguments at all.
        if (getArguments() != null)
            showLoadingMessage = getArguments().getBoolean(SHOW_LOADING_MSG_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_waiting, container, false);

        //Set loading message
        spinnerView = rootView.findViewById(R.id.spinner_view);
        // The first argument is the flag read in onCreate; the second is always true here.
        spinnerView.init(showLoadingMessage, true);

        return rootView;
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Created once and reused afterwards. The zero resource ids give no title and no menu.
        if (uiConfig == null)
            uiConfig = new FragmentUiConfig(0, 0, false,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.NO_ICON, false, null, this);
        return uiConfig;
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {

    }

    @Override
    public ProgressMonitoring.ProgressStep defaultProgressMonitoringValue() {
        return ProgressMonitoring.ProgressStep.Hidden;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Onboarding;
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return WaitingFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Spinner/Waiting screen";
    }

    @Override
    public boolean onBackButtonPressed() {
        return false;
    }


    @Override
    public Disposable onRefreshRequired() {
        return null;
    }

    @Override
    public void onExceptionReceived(int error_code, Error_Response error, int msgID) {

    }
}
