/*
 * Shows the router's Wi-Fi schedules and lets the user switch the scheduler on or off and enable
 * individual schedules. onCreateView binds the views and the add buttons. When the schedule
 * feature is configured, onResume shows a progress bar and subscribes onNextSchedules to
 * CpeWifiScheduleManager. Each emission fills in missing titles, stores the list and calls
 * updateScheduleView, which picks the empty/offline container or the details container with its
 * weekly preview, hours list and schedule list. Switch and per-schedule changes go back through
 * the manager, and their callbacks call refreshData. All subscriptions share one
 * CompositeDisposable that is cleared in onPause, so views must already exist when emissions
 * arrive.
 */
package belnetor.dma.ui.network.wifi.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.comm.CpeWifiScheduleManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.core.util.TimeUtils;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.cpe.wifi.CPE_ScheduleWeeklyWifiStatus;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiSchedule;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiScheduleDetails;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.ui.PageBaseFragment;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.CustomSwitchView;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.schedule.ScheduleLineView;

public class WifiSchedulePage extends PageBaseFragment{
    private final String TAG = "WifiSchedulePage";

    private RecyclerView hoursRView;
    private RecyclerView scheduleList;

    private View scheduleDetailsContainer;
    private View mainContainer;

    /**
     * Last schedule list received from the manager. It is null until the first emission and may
     * stay null when the details carry no list. It is handed to WifiModifyScheduleFragment and to
     * updateWifiSchedule as the full set of schedules.
     */
    private ArrayList<CPE_WifiSchedule> currentSchedules;

    private SchedulePreviewHoursRecyclerAdapter myHoursAdapter;
    private ScheduleListAdapter mySchedulesAdapter;

    private CustomSwitchView enableSchedulerSwitch;
    private SourceButton addScheduleButton;
    private SourceButton addScheduleButtonNoSchedules;

    /**
     * Holds the seven preview rows in the order initSchedulePreview adds them: index 0 is Monday
     * and index 6 is Sunday. setupSchedulePreviewLines depends on this order.
     */
    private List<ScheduleLineView> scheduleLines;

    /**
     * Passed to TimeUtils.getDailyHours and to the hours adapter to choose which hour labels the
     * preview shows.
     */
    private boolean isPreviewExpanded = false;

    /**
     * Collects every manager subscription made by this page. onPause calls clear rather than
     * dispose, so the same container can take new subscriptions on the next onResume.
     */
    private CompositeDisposable wifiScheduleDisposable = new CompositeDisposable();


    private void expandOrCollapseSchedulePreview(AppCompatImageButton previewExpandButton) {

    }

    public WifiSchedulePage(){

    }

    public static WifiSchedulePage newInstance () {
        return new WifiSchedulePage();
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return WifiSchedulePage.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        return "Schedule wifi main screen";
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Schedule;
    }

    /**
     * Runs for each schedule-details emission. The isFragmentUIActive guard returns early so no
     * view is touched while the fragment's UI is not active.
     */
    private final Consumer<CPE_WifiScheduleDetails> onNextSchedules = cpe_wifiScheduleDetails -> {
           if(!isFragmentUIActive())
               return;
        if(cpe_wifiScheduleDetails.getSchedules() != null) {
            for (CPE_WifiSchedule schedule : cpe_wifiScheduleDetails.getSchedules()) {
                // A schedule with no title gets the static name, a space and its id; for id 3 that
                // gives "<name> 3". This changes the received objects themselves, so
                // currentSchedules and the adapters see the filled titles.
                if(schedule.getTitle()==null){
                    schedule.setTitle(getResources().getString(R.string.schedule_section_vox25_static_name) + " " + schedule.getId());
                }
            }
        }

        // Stored even when the list is null; updateScheduleView then shows the empty container
        // instead of the details.
        currentSchedules = cpe_wifiScheduleDetails.getSchedules();
        updateScheduleView(cpe_wifiScheduleDetails);
        dismissProgressBar();
    };

    private void initSchedulePreview(View view) {
        // Each day's included layout uses the same child ids, so the name and line views are
        // looked up inside that day's own layout rather than in the whole view.
        scheduleLines = new ArrayList<>(7);
        View monLayout = view.findViewById(R.id.schedule_section_preview_mo);
        TextView monText = monLayout.findViewById(R.id.schedule_section_day_name);
        monText.setText(getResources().getString(R.string.monday).toUpperCase());
        ScheduleLineView monLine = monLayout.findViewById(R.id.schedule_section_day_line);
        scheduleLines.add(monLine);

        View tuLayout = view.findViewById(R.id.schedule_section_preview_tu);
        TextView tuText = tuLayout.findViewById(R.id.schedule_section_day_name);
        tuText.setText(getResources().getString(R.string.tuesday).toUpperCase());
        ScheduleLineView tuLine = tuLayout.findViewById(R.id.schedule_section_day_line);
        scheduleLines.add(tuLine);

        View weLayout = view.findViewById(R.id.schedule_section_preview_we);
        TextView weText = weLayout.findViewById(R.id.schedule_section_day_name);
        weText.setText(getResources().getString(R.string.wednesday).toUpperCase());
        ScheduleLineView weLine = weLayout.findViewById(R.id.schedule_section_day_line);
        scheduleLines.add(weLine);


        View thLayout = view.findViewById(R.id.schedule_section_preview_th);
        TextView thText = thLayout.findViewById(R.id.schedule_section_day_name);
        thText.setText(getResources().getString(R.string.thursday).toUpperCase());
        ScheduleLineView thLine = thLayout.findViewById(R.id.schedule_section_day_line);
        scheduleLines.add(thLine);

        View frLayout = view.findViewById(R.id.schedule_section_preview_fr);
        TextView frText = frLayout.findViewById(R.id.schedule_section_day_name);
        frText.setText(getResources().getString(R.string.friday).toUpperCase());
        ScheduleLineView frLine = frLayout.findViewById(R.id.schedule_section_day_line);
        scheduleLines.add(frLine);


        View saLayout = view.findViewById(R.id.schedule_section_preview_sa);
        TextView saText = saLayout.findViewById(R.id.schedule_section_day_name);
        saText.setText(getResources().getString(R.string.saturday).toUpperCase());
        ScheduleLineView saLine = saLayout.findViewById(R.id.schedule_section_day_line);
        scheduleLines.add(saLine);

        View suLayout = view.findViewById(R.id.schedule_section_preview_su);
        TextView suText = suLayout.findViewById(R.id.schedule_section_day_name);
        suText.setText(getResources().getString(R.string.sunday).toUpperCase());
        ScheduleLineView suLine = suLayout.findViewById(R.id.schedule_section_day_line);
        scheduleLines.add(suLine);
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION actionType) {

    }

    @Override
    public void onFabClicked() {

    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener(){
        return null;
    }


    /**
     * Result of turning the whole scheduler on or off. Data is reloaded only when success is true;
     * on failure the progress bar is just hidden and the screen is left as it was.
     */
    private final Consumer<Boolean> onNextSetSchedulesState = success -> {
        dismissProgressBar();
        if(success){
            refreshData();
        }
    };

    /**
     * Requires onCreateView to have assigned both buttons and the switch first.
     */
    private void setIdsForAutomaticTests() {
        addScheduleButton.setIdForAutomaticTests("schedule_wifi_add_button");
        enableSchedulerSwitch.setIdForAutomaticTests("schedule_wifi_turn_on_scheduler_switch");
        addScheduleButtonNoSchedules.setIdForAutomaticTests("schedule_wifi_no_schedules_add_button");

    }

    @Override
    public void onGetRefreshObservable () {
    }


    /**
     * The adapter field survives when the fragment's view is rebuilt, but the new RecyclerView
     * starts without an adapter. So the first call creates and attaches the adapter, and later
     * calls reattach it if needed and push the new hour labels.
     */
    private void setUpHoursRecyclerView(boolean isPreviewExpanded) {

        List<String> dailyHours = Arrays.asList(TimeUtils.getDailyHours(getResources(), isPreviewExpanded));

        if(myHoursAdapter == null)    {
            myHoursAdapter = new SchedulePreviewHoursRecyclerAdapter(getContext(), dailyHours, isPreviewExpanded);
            if(hoursRView != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                hoursRView.setLayoutManager(layoutManager);
                hoursRView.setItemAnimator(new DefaultItemAnimator());
                hoursRView.setAdapter(myHoursAdapter);
            }
        } else {
            // A freshly inflated RecyclerView after view recreation reports no adapter, so the
            // existing one is wired again instead of being recreated.
            if(hoursRView.getAdapter() == null)
            {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                hoursRView.setLayoutManager(layoutManager);
                hoursRView.setItemAnimator(new DefaultItemAnimator());
                hoursRView.setAdapter(myHoursAdapter);
            }

            updateHoursRecyclerList(dailyHours, isPreviewExpanded);
        }
    }

    private void updateHoursRecyclerList(List<String> newHoursList, boolean isFullHours){
        myHoursAdapter.updateHours(newHoursList, isFullHours);
    }

    /**
     * Follows the same create-once, reattach-on-new-view pattern as the hours list, but for the
     * list of schedules. The change callback is onScheduleEnabled.
     */
    private void setUpSchedulesRecyclerView(CPE_WifiScheduleDetails details) {
        if(mySchedulesAdapter == null) {
            mySchedulesAdapter = new ScheduleListAdapter(getContext(), details, onScheduleEnabled);
            if(scheduleList != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                scheduleList.setLayoutManager(layoutManager);
                scheduleList.setItemAnimator(new DefaultItemAnimator());
                scheduleList.setAdapter(mySchedulesAdapter);
                if(AppConfigurator.hasTOBi()){
                    // When TOBi is configured, bottom padding plus setClipToPadding(false) lets
                    // rows scroll through the padded area instead of being clipped there.
                    scheduleList.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.tobi_content_bottom_padding));
                    scheduleList.setClipToPadding(false);
                }
            }
        } else {
            if(scheduleList.getAdapter() == null){
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                scheduleList.setLayoutManager(layoutManager);
                scheduleList.setItemAnimator(new DefaultItemAnimator());
                scheduleList.setAdapter(mySchedulesAdapter);
                if(AppConfigurator.hasTOBi()){
                    scheduleList.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.tobi_content_bottom_padding));
                    scheduleList.setClipToPadding(false);
                }
            }
            // Runs on every emission after the first, so the adapter always reflects the latest
            // details.
            updateSchedulesRecyclerList(details);
        }
    }

    private void updateSchedulesRecyclerList(CPE_WifiScheduleDetails details){
        mySchedulesAdapter.updateSchedules(details);
    }

    /**
     * Result of updating one schedule. Unlike onNextSetSchedulesState, it reloads data whatever
     * the success flag is, so the list returns to the state the manager reports.
     */
    private final Consumer<Boolean> onNextUpdate = success -> {
        dismissProgressBar();
        refreshData();
    };

    /**
     * Called by the schedule list adapter when a schedule is toggled. It sends that schedule
     * together with the whole current list; the third argument is passed as null.
     */
    private final ScheduleListAdapter.OnScheduleEnabledUpdate onScheduleEnabled = cpe_wifiSchedule -> {
        showProgressBar();
        wifiScheduleDisposable.add(CpeWifiScheduleManager.updateWifiSchedule( cpe_wifiSchedule, currentSchedules, null, onNextUpdate, onException));

    };

    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
        // Uses the online flag inherited from the base page. When online, a generic error popup is
        // shown. When offline, only the progress bar is hidden, because the offline state is
        // already shown.
        if(online)
            showGenericErrorPopup();
        else
            dismissProgressBar();
    }

    private void setupOnOffSchedule(boolean isOn){
        // Logs a KPI usage event whose value is "On" or "Off" before the status request is sent,
        // so the event is recorded even if the request later fails.
        KPIAppUsage kpiAppUsage = new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Schedule, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.Turn, isOn ? "On" : "Off");
        SmapiManager.trackEvent(kpiAppUsage, SmapiManager.UIeventElement.SWITCH);
        wifiScheduleDisposable.add(CpeWifiScheduleManager.setSchedulerStatus(isOn, onNextSetSchedulesState, onException));
    }

    private void setupSchedulePreviewLines(CPE_ScheduleWeeklyWifiStatus scheduleStatus) {
        // A null weekly status leaves whatever the preview rows showed before.
        if(scheduleStatus == null) return;
        scheduleLines.get(0).setCurrentSchedules(scheduleStatus.getMo());
        scheduleLines.get(1).setCurrentSchedules(scheduleStatus.getTu());
        scheduleLines.get(2).setCurrentSchedules(scheduleStatus.getWe());
        scheduleLines.get(3).setCurrentSchedules(scheduleStatus.getTh());
        scheduleLines.get(4).setCurrentSchedules(scheduleStatus.getFr());
        scheduleLines.get(5).setCurrentSchedules(scheduleStatus.getSa());
        scheduleLines.get(6).setCurrentSchedules(scheduleStatus.getSu());
    }

    /**
     * Chooses between three states. When offline, the main container shows and the add button is
     * disabled. When online with a null or empty list, the main container shows with the add
     * button enabled. Otherwise the details container shows. For example, online with a list of
     * size 0 shows the main container and enables the no-schedules add button.
     */
    private void updateScheduleView(CPE_WifiScheduleDetails details) {

        if(!online) {
            mainContainer.setVisibility(View.VISIBLE);
            scheduleDetailsContainer.setVisibility(View.GONE);
            addScheduleButtonNoSchedules.setEnabled(false);
            if(AppConfigurator.hasTOBi()){
                mainContainer.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.tobi_content_bottom_padding));
                ((ConstraintLayout)mainContainer).setClipToPadding(false);
            }
        } else {
            if (details == null || details.getSchedules() == null || details.getSchedules().size() <= 0) {
                mainContainer.setVisibility(View.VISIBLE);
                scheduleDetailsContainer.setVisibility(View.GONE);
                addScheduleButtonNoSchedules.setEnabled(true);
                if(AppConfigurator.hasTOBi()){
                    mainContainer.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.tobi_content_bottom_padding));
                    ((ConstraintLayout)mainContainer).setClipToPadding(false);
                }
            } else {
                mainContainer.setVisibility(View.GONE);
                scheduleDetailsContainer.setVisibility(View.VISIBLE);
                setUpHoursRecyclerView(isPreviewExpanded);
                // The switch and the add button mirror the scheduler state carried in the details.
                // After a toggle, the refresh resets the switch to what the router actually
                // reports.
                if (!CpeWifiScheduleManager.isSchedulerEnable(details)) {
                    addScheduleButton.setEnabled(false);
                    enableSchedulerSwitch.setChecked(false);
                } else {
                    addScheduleButton.setEnabled(true);
                    enableSchedulerSwitch.setChecked(true);
                }
                setupSchedulePreviewLines(details.getWeeklyWifiStatus());
                // Runs last so the list adapter is built or refreshed from the same details used
                // for the preview.
                setUpSchedulesRecyclerView(details);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi_schedule_page, container, false);

        mainContainer = view.findViewById(R.id.schedule_section_main_container);
        TextView mainTitle = view.findViewById(R.id.schedule_section_main_container_desc);

        View turnOnOffScheduler = view.findViewById(R.id.schedule_section_turn_on_off);
        TextView tv = turnOnOffScheduler.findViewById(R.id.wifi_section_switch_title);
        tv.setText(R.string.schedule_section_main_enable_disable_scheduler);
        turnOnOffScheduler.findViewById(R.id.wifi_section_switch_desc).setVisibility(View.GONE);
        enableSchedulerSwitch = turnOnOffScheduler.findViewById(R.id.wifi_section_switch);
        // Switch clicks go to setupOnOffSchedule. The switch's shown state is set again from the
        // data in updateScheduleView after the refresh.
        enableSchedulerSwitch.setOnSwitchClick(isOn -> { setupOnOffSchedule(isOn); return false; });

        scheduleDetailsContainer = view.findViewById(R.id.schedule_section_details_container);

        AppCompatImageButton previewExpandButton = view.findViewById(R.id.schedule_section_preview_expand_button);
        previewExpandButton.setOnClickListener(v -> expandOrCollapseSchedulePreview(previewExpandButton));
        View previewContainer = view.findViewById(R.id.schedule_section_preview_title_container);
        previewContainer.setOnClickListener(v -> expandOrCollapseSchedulePreview(previewExpandButton));

        // Legend labels are the localized text prefixed with a bullet and a space.
        String legend_on_text = "●" + " " + getResources().getString(R.string.schedule_section_legend_wifi_on);

        AppCompatTextView legend_on = view.findViewById(R.id.schedule_section_preview_legend_wifi_on);
        legend_on.setText(legend_on_text);

        String legend_off_text = "●" + " " + getResources().getString(R.string.schedule_section_legend_wifi_off);

        AppCompatTextView legend_off = view.findViewById(R.id.schedule_section_preview_legend_wifi_off);
        legend_off.setText(legend_off_text);

        hoursRView = view.findViewById(R.id.schedule_section_details_hours_list);
        hoursRView.setNestedScrollingEnabled(false);

        initSchedulePreview(view);

        scheduleList = view.findViewById(R.id.schedule_section_details_list);
        scheduleList.setNestedScrollingEnabled(false);

        addScheduleButton = view.findViewById(R.id.add_schedule_button);
        addScheduleButtonNoSchedules = view.findViewById(R.id.schedule_add_schedule_button);
        addScheduleButton.setup(SourceButtonType.Primary, R.string.schedule_section_modify_toolbar_add_title);
        addScheduleButtonNoSchedules.setup(SourceButtonType.Primary, R.string.schedule_section_modify_toolbar_add_title);

        // Both branches set the same description. Only with the schedule feature do the add
        // buttons get click listeners, which open WifiModifyScheduleFragment with no schedule to
        // edit.
        if(AppConfigurator.hasScheduleFeature()) {
            mainTitle.setText(R.string.schedule_section_main_desc);
            // currentSchedules is read when the button is clicked, not when the listener is set,
            // so the latest received list is passed.
            addScheduleButton.setOnClickListener(v -> SecondaryFragmentManager.showSecondaryFragment(WifiModifyScheduleFragment.class.getName(), WifiModifyScheduleFragment.getFragmentArguments(null, currentSchedules, false), WifiSchedulePage.this.getContext()));
            addScheduleButtonNoSchedules.setOnClickListener(v -> SecondaryFragmentManager.showSecondaryFragment(WifiModifyScheduleFragment.class.getName(), WifiModifyScheduleFragment.getFragmentArguments(null, currentSchedules, false), WifiSchedulePage.this.getContext()));
        } else {
            mainTitle.setText(R.string.schedule_section_main_desc);

        }

        // Stays disabled until updateScheduleView finds the page online with no schedules.
        addScheduleButtonNoSchedules.setEnabled(false);
        setIdsForAutomaticTests();

        return view;
    }


    @Override
    public void onResume () {
        super.onResume();
        // Without the schedule feature, no subscription is made and the page keeps its initial,
        // unfilled state.
        if(AppConfigurator.hasScheduleFeature()) {
            showProgressBar();
            wifiScheduleDisposable.add(CpeWifiScheduleManager.registerScheduleBehaviorSubject(onNextSchedules, onException ));
        }
    }

    @Override
    public void onPause () {
        // Clearing before super.onPause disposes the subscriptions, so no callback touches views
        // after the page pauses, and the container stays usable for the next onResume.
        wifiScheduleDisposable.clear();
        super.onPause();
    }


}
