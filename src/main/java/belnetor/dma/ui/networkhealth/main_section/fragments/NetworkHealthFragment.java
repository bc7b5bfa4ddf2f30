/*
 * Screen that lists network health cards in a RecyclerView backed by a NetworkHealthAdapter. Each
 * refresh shows the progress bar and starts a network summary request. It starts a second,
 * home-improvement request only when the passive plus conditions hold. Every success or error
 * callback lowers numOfRequest, and the bar is hidden when the count reaches zero. Both
 * subscriptions go into a CompositeDisposable that onPause disposes. The callbacks call
 * adapter.updateList, so onCreateView must have created the adapter before any of them run.
 */
package belnetor.dma.ui.networkhealth.main_section.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.superconnect.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import belnetor.dma.core.comm.CpeDeviceManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.superwifi.SuperWifiManager;
import belnetor.dma.core.swat.SwatImprovementManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.cpe.network_map.CPE_NetworkSummary;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.swat.homeCure.enums.SwatHomeStatus;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.networkhealth.main_section.adapters.NetworkHealthAdapter;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

public class NetworkHealthFragment extends BaseFragment {
    private static final String TAG = NetworkHealthFragment.class.getName();
    private NetworkHealthAdapter adapter;
    private FragmentUiConfig uiConfig;
    private CompositeDisposable disposables;

    /**
     * Counts requests still pending in the current refresh; with passive plus active it starts at
     * 2, goes to 1 after one callback and to 0 after the other, which hides the bar.
     */
    private int numOfRequest = 0;

    /**
     * Built once in the constructor and reused by every refresh, so each refresh does not allocate
     * new lambdas.
     */
    private final Consumer<Boolean> onNextSwatHomeImprovement;
    private final Consumer<Throwable> onSwatHomeImprovementError;


    public NetworkHealthFragment() {
        super();

        // The emitted Boolean is ignored; the list shows the manager's current status, or
        // CheckingForImprovements when no status is known yet.
        onNextSwatHomeImprovement = (isSwatImprovement) -> {
            dismissProgressBarWhenRequestsFinished();

            SwatHomeStatus improvementStatus = SwatImprovementManager.INSTANCE.getCurrentPassivePlusHomeImprovementStatus();

            if (improvementStatus != null) {
                adapter.updateList(improvementStatus);
            } else {
                adapter.updateList(SwatHomeStatus.CheckingForImprovements);
            }
        };

        // An error is rendered the same way as a success, so the list still shows the last known
        // status or CheckingForImprovements.
        onSwatHomeImprovementError = (throwable) -> {
            dismissProgressBarWhenRequestsFinished();

            SwatHomeStatus improvementStatus = SwatImprovementManager.INSTANCE.getCurrentPassivePlusHomeImprovementStatus();

            if (improvementStatus != null) {
                adapter.updateList(improvementStatus);
            } else {
                adapter.updateList(SwatHomeStatus.CheckingForImprovements);
            }
        };
    }

    /**
     * Pre-decrement then compare, so the bar is dismissed only at the moment the count becomes
     * exactly zero.
     */
    private void dismissProgressBarWhenRequestsFinished() {
        if (--numOfRequest == 0)
            dismissProgressBar();
    }

    @Override
    public synchronized FragmentUiConfig onGetFragmentUiconfig() {
        // Created lazily on first call and then returned unchanged; synchronized so concurrent
        // callers share one instance.
        if (uiConfig == null)
            uiConfig = new FragmentUiConfig(R.string.network_health_section_title, 0, true, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, true, null, this);

        return uiConfig;
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION action) {

    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.NetworkHealth;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Networks status screen";
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return NetworkHealthFragment.class;
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels pending requests so their callbacks do not touch the list after the fragment is
        // paused.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Disposable onRefreshRequired() {
        showProgressBar();

        // A fresh container each refresh, because one disposed in onPause would immediately
        // dispose anything added to it.
        disposables = new CompositeDisposable();

        // One request is always made (the network summary), so the count starts at 1.
        numOfRequest = 1;

        // Updates the list first and then counts this request as finished.
        Consumer<CPE_NetworkSummary> consumer = (summary) -> {
            adapter.updateList(summary);
            dismissProgressBarWhenRequestsFinished();
        };

        disposables.add(
            CpeDeviceManager.getInstance().getNetworkSummary(consumer, onException, false)
        );

        // call SWAT service only if passive plus is active and the user completed its auth flow
        if (SuperWifiManager.INSTANCE.isSwatPassivePlus() && AppConfigurator.hasPassivePlusAuthenticationFlow() && AppConfigurator.hasUserCompletedPassivePlusAuthFlow()) {
            // Counted before subscribing, so the count is 2 while both requests are pending.
            numOfRequest++;

            disposables.add(
                SwatImprovementManager.INSTANCE.getPassivePlusHomeCures(onNextSwatHomeImprovement, onSwatHomeImprovementError)
            );
        }

        // The subscriptions are held in the disposables field rather than returned.
        return null;
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response errorResponse, int requestCode) {
        // A failed request still counts as finished, so the progress bar can be dismissed.
        dismissProgressBarWhenRequestsFinished();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.network_health_fragment, container, false);

        RecyclerView recyclerView = v.findViewById(R.id.network_health_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Created once and kept across view recreations, so the list survives a rebuilt view.
        if (adapter == null) {
            adapter = new NetworkHealthAdapter(getContext(), null);
        }

        // Attaches the retained adapter to the newly inflated RecyclerView.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }

        return v;
    }
}
