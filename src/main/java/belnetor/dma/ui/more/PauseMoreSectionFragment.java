/*
 * Shows the pause-internet schedule templates read from the CPE and lets the user switch them or
 * add new ones. When the view is created, a KPI event is logged and the scheduler is turned on; a
 * true result triggers refreshData. Each onResume fetches the templates through CpeDeviceManager.
 * onNextTemplates stores them and either creates the RecyclerView adapter or hands it the new
 * list. Toggling a template in the adapter sends that template back to the CPE, and the response
 * triggers another refresh. Template fetches and updates are collected in one CompositeDisposable,
 * which is cleared in onPause.
 */
package belnetor.dma.ui.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.comm.CpeDeviceManager;
import belnetor.dma.core.comm.CpeWifiScheduleManager;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiSchedule;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.swat.SWATTemplate;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.network.wifi.schedule.ScheduleListAdapter;
import belnetor.dma.ui.network.wifi.schedule.WifiModifyScheduleFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;

public class PauseMoreSectionFragment extends BaseFragment {
    private final String TAG = "PauseInternetFragment";

    private RecyclerView scheduleList;
    private FloatingActionButton addScheduleButton;

    private FragmentUiConfig uiConfig;

    /**
     * Holds the last list received. It starts empty, so tapping the add button before the first
     * response passes an empty schedule list.
     */
    private ArrayList<SWATTemplate> currentTemplates = new ArrayList<>(0);
    /**
     * clear() in onPause disposes the pending calls but keeps the container usable, so onResume
     * can add new ones to it.
     */
    private CompositeDisposable pauseScheduleDisposable = new CompositeDisposable();
    /**
     * Created on the first template result and kept across view recreation, so later results only
     * replace its data.
     */
    private ScheduleListAdapter mySchedulesAdapter;

    private final Consumer<List<SWATTemplate>> onNextTemplates = schedules -> {
        // Results that arrive after the fragment is detached, removed or not yet added are dropped
        // before any view is touched.
        if (!isFragmentUIActive()) {
            return;
        }

        currentTemplates = (ArrayList<SWATTemplate>) schedules;
        updateScheduleView(schedules);
        dismissProgressBar();
    };

    private final Consumer<Boolean> onNextSetSchedulesState = isActive -> {
        // The progress bar is always hidden; refreshData runs only when the scheduler reports that
        // it is active.
        dismissProgressBar();

        // Refresh data
        if (isActive) {
            refreshData();
        }
    };

    private final Consumer<Boolean> onNextUpdate = updated -> {
        // Let's hide progress!
        new StringBuilder().append("wifi schedule update response is ").append(updated.toString());
        // The progress bar is hidden and the data refreshed whatever the update result was.
        dismissProgressBar();
        refreshData();
    };


    // Listener that sends an updated template to the CPE
    private final ScheduleListAdapter.OnTemplateEnabledUpdate templateListListener = template -> {
        showProgressBar();
        // Added to the composite so that a pending update is disposed in onPause.
        pauseScheduleDisposable.add(CpeDeviceManager.getInstance().addSWATTemplate(template, onNextUpdate, onException));
    };

    /**
     * Method that gets the current templates and converts them into Schedules (wifi_schedule)
     *
     * @return The converted what wifi_schedule list
     */
    private ArrayList<CPE_WifiSchedule> convertTemplatesToSchedules() {
        // Builds one CPE_WifiSchedule per stored template, in the same order; the list is empty
        // when no templates have arrived yet.
        ArrayList<CPE_WifiSchedule> schedules = new ArrayList<>(0);
        for (int x = 0; x < currentTemplates.size(); x++) {
            schedules.add(new CPE_WifiSchedule(currentTemplates.get(x)));
        }
        return schedules;
    }

    /**
     * Method in charge to initialize the RecyclerView list
     *
     * @param schedules The templates that populate the list
     */
    private void setUpSchedulesRecyclerView(List<SWATTemplate> schedules) {
        // The first call creates the adapter and attaches it; later calls push the new list into
        // the existing adapter.
        if (mySchedulesAdapter == null) {
            mySchedulesAdapter = new ScheduleListAdapter(getContext(), schedules, templateListListener);
            if (scheduleList != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                scheduleList.setLayoutManager(layoutManager);
                scheduleList.setItemAnimator(new DefaultItemAnimator());
                scheduleList.setAdapter(mySchedulesAdapter);
            }
        } else {
            // After the view is recreated, scheduleList is a new RecyclerView with no adapter, so
            // the kept adapter is attached to it again before the update.
            if (scheduleList.getAdapter() == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                scheduleList.setLayoutManager(layoutManager);
                scheduleList.setItemAnimator(new DefaultItemAnimator());
                scheduleList.setAdapter(mySchedulesAdapter);
            }
            updateSchedulesRecyclerList(schedules);
        }
    }

    /**
     * Method that updates the activation status of the Wifi Scheduler
     *
     * @param status true to turn the scheduler on, false to turn it off
     */
    private void setupOnOffSchedule(boolean status) {
        // The KPI value is "On" or "Off", following the requested status.
        final KPIAppUsage myEvent = new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Schedule, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.Turn, (status ? "On" : "Off"));

        SmapiManager.trackEvent(myEvent, SmapiManager.UIeventElement.SWITCH);
        // The result goes to onNextSetSchedulesState; this call is not added to
        // pauseScheduleDisposable.
        CpeWifiScheduleManager.setSchedulerStatus(status, onNextSetSchedulesState, onException);
    }

    @Override
    public Disposable onRefreshRequired() {
        // The fetch is tracked by the composite instead of being returned, so the method returns
        // null.
        pauseScheduleDisposable.add(CpeDeviceManager.getInstance().getSWATTemplates(onNextTemplates, onException));
        return null;
    }

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        View rootView = inflater.inflate(R.layout.fragment_pause_internet_more_section, container, false);
        scheduleList = rootView.findViewById(R.id.pause_internet_schedule_list);
        // Nested scrolling is disabled for the list.
        scheduleList.setNestedScrollingEnabled(false);
        addScheduleButton = rootView.findViewById(R.id.floating_add_pause_schedule_button);

        // Turn on the scheduler
        setupOnOffSchedule(true);
        // The templates are converted when the button is tapped, so the modify screen receives the
        // latest list stored by onNextTemplates.
        addScheduleButton.setOnClickListener(view -> SecondaryFragmentManager.showSecondaryFragment(WifiModifyScheduleFragment.class.getName(), WifiModifyScheduleFragment.getFragmentArguments(null, convertTemplatesToSchedules(), true), getContext()));
        return rootView;
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        if (uiConfig == null) {
            // No menu (0); the toolbar shows the back icon.
            uiConfig = new FragmentUiConfig(R.string.str_more_section_pause_internet_title, 0, true, FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_BACK_ICON, true, null, this);
        }
        return uiConfig;
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION actionType) {

    }

    public void onPause() {
        // Pending fetches and updates are disposed before the fragment pauses, so their callbacks
        // no longer run while it is paused.
        pauseScheduleDisposable.clear();
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first display, so the list is reloaded each time the
        // screen returns to the foreground.
        pauseScheduleDisposable.add(CpeDeviceManager.getInstance().getSWATTemplates(onNextTemplates, onException));
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return PauseMoreSectionFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Pause template creation screen";
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return null;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        // No KPI section is reported for this screen.
        return null;
    }

    public boolean isFragmentUIActive() {
        // True only while the fragment is added and neither detached nor being removed.
        return (isAdded() && !isDetached() && !isRemoving());
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    /**
     * Method in charge to update the schedules
     *
     * @param templates Our current schedules
     */
    private void updateScheduleView(List<SWATTemplate> templates) {
        setUpSchedulesRecyclerView(templates);
    }

    /**
     * Method that updates the list of schedules
     *
     * @param templates The list of schedules to populate the list
     */
    private void updateSchedulesRecyclerList(List<SWATTemplate> templates) {
        // Only reached after setUpSchedulesRecyclerView has created the adapter, so
        // mySchedulesAdapter is non-null here.
        mySchedulesAdapter.updateTemplates(templates);
    }
}
