/*
 * Shows Wi-Fi schedules as RecyclerView rows in one of two modes, fixed by which constructor runs.
 * Schedule mode reads a CPE_WifiScheduleDetails and reports switch changes through
 * OnScheduleEnabledUpdate. Pause-template mode converts SWATTemplate objects into CPE_WifiSchedule
 * rows and reports changes through OnTemplateEnabledUpdate. Which listener is null decides the
 * mode everywhere, while isPauseAdapter only picks the edit button label. Each ScheduleViewHolder
 * binds one schedule's title, summary, switch, icon and edit button, and the edit button opens
 * WifiModifyScheduleFragment with that schedule and the whole list.
 */
package belnetor.dma.ui.network.wifi.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.superconnect.R;

import java.util.ArrayList;
import java.util.List;

import belnetor.dma.core.comm.CpeWifiScheduleManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiSchedule;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiScheduleDetails;
import belnetor.dma.models.obj_.swat.SWATTemplate;
import belnetor.dma.ui.utils.CustomSwitchView;
import belnetor.dma.ui.utils.SecondaryFragmentManager;
import belnetor.dma.ui.utils.views.ViewUtils;

public class ScheduleListAdapter extends RecyclerView.Adapter<ScheduleListAdapter.ScheduleViewHolder> {

    private final Context context;
    private final LayoutInflater myInflater;
    /**
     * Rows actually bound by position; in template mode it is rebuilt from templatesList so that
     * index i matches template i.
     */
    private ArrayList<CPE_WifiSchedule> schedulesList;
    private final OnScheduleEnabledUpdate mListener;
    private boolean isPauseAdapter;

    private final OnTemplateEnabledUpdate mSWATListener;
    private List<SWATTemplate> templatesList;
    /**
     * Comes from the schedule details and decides whether edit buttons are enabled; in template
     * mode binding overwrites it with true.
     */
    private boolean schedulerEnabled;

    public ScheduleListAdapter(Context context, CPE_WifiScheduleDetails scheduleDetails, OnScheduleEnabledUpdate mListener) {
        this.context = context;
        this.myInflater = LayoutInflater.from(context);
        this.schedulesList = scheduleDetails.getSchedules();
        this.schedulerEnabled = CpeWifiScheduleManager.isSchedulerEnable(scheduleDetails);
        this.mListener = mListener;
        this.mSWATListener = null;

        isPauseAdapter = false;
    }

    /**
     * Reads the templatesList field, so that field must be assigned first; keeps template order
     * one-to-one, so three templates give three schedules at the same indices.
     */
    private ArrayList<CPE_WifiSchedule> convertTemplatesToSchedules(){
        ArrayList<CPE_WifiSchedule> schedulesArrayList = new ArrayList<>(0);

        for (int i = 0; i < templatesList.size(); i++) {
            schedulesArrayList.add(new CPE_WifiSchedule(templatesList.get(i)));
        }

        return schedulesArrayList;
    }

    @Override
    public int getItemCount() {
        // A non-null template listener means template mode, where the count comes from
        // templatesList; this matches schedulesList because every template assignment is followed
        // by a reconversion.
        if (mSWATListener == null) {
            return schedulesList.size();
        }

        return templatesList.size();
    }

    /**
     * Replaces both the rows and the scheduler flag before a full rebind, so edit button states
     * are recomputed for every visible row.
     */
    public void updateSchedules(CPE_WifiScheduleDetails scheduleDetails) {
        this.schedulesList = scheduleDetails.getSchedules();
        this.schedulerEnabled = CpeWifiScheduleManager.isSchedulerEnable(scheduleDetails);
        notifyDataSetChanged();
    }

    /**
     * Reconverts right away so schedulesList stays the same length as the templatesList counted by
     * getItemCount.
     */
    public void updateTemplates(List<SWATTemplate> templatesList) {
        this.templatesList = templatesList;
        this.schedulesList = convertTemplatesToSchedules();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ScheduleViewHolder holder, int position) {
        holder.setData(schedulesList.get(position));
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = myInflater.inflate(R.layout.schedule_section_schedule_line, parent, false);
        return new ScheduleViewHolder(item);
    }

    // Pause template mode
    public ScheduleListAdapter(Context context, List<SWATTemplate> templatesList, OnTemplateEnabledUpdate mSWATListener) {
        this.context = context;
        this.myInflater = LayoutInflater.from(context);
        this.templatesList = templatesList;
        this.schedulesList = convertTemplatesToSchedules();
        this.mSWATListener = mSWATListener;
        this.mListener = null;

        isPauseAdapter = true;
    }

    public interface OnScheduleEnabledUpdate {
        void onScheduleEnabledChange(CPE_WifiSchedule schedule);
    }

    public interface OnTemplateEnabledUpdate {
        void onTemplateEnabledChange(SWATTemplate template);
    }

    public class ScheduleViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView titleView;
        private final TextView subtitleView;
        private final CustomSwitchView switchView;
        private final SourceButton editButton;
        private final AppCompatImageView imageView;

        public ScheduleViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.schedule_line_title);
            subtitleView = view.findViewById(R.id.schedule_line_subtitle);
            switchView = view.findViewById(R.id.schedule_line_switch);
            editButton = view.findViewById(R.id.schedule_rounded_button);
            imageView = view.findViewById(R.id.schedule_line_icon);
            setIdsForAutomaticTests();
        }

        /**
         * Used only for schedules that are switched off; isActive is the scheduler flag, and true
         * restores full colour and opacity with edit enabled, while false dims the text to 0.6 and
         * disables edit without resetting colours.
         */
        private void setDisabledSchedule(boolean isActive) {
            if (isActive) {
                titleView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.primary_txt, null));
                subtitleView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.secondary_txt, null));
                titleView.setAlpha(1f);
                subtitleView.setAlpha(1f);
                editButton.setEnabled(true);
            } else {
                editButton.setEnabled(false);
                titleView.setAlpha(0.6f);
                subtitleView.setAlpha(0.6f);
            }
        }

        /**
         * A switched-on schedule always gets full colours and opacity, and its edit button simply
         * follows schedulerEnabled.
         */
        private void setEnabledSchedule() {
            titleView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.primary_txt, null));
            subtitleView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.secondary_txt, null));
            // A recycled row may still be dimmed from a disabled schedule
            titleView.setAlpha(1f);
            subtitleView.setAlpha(1f);
            if (schedulerEnabled) {
                editButton.setEnabled(true);
            } else {
                editButton.setEnabled(false);
            }
        }

        private void setIdsForAutomaticTests() {
            ViewUtils.setInfoForAutomaticTest(titleView, "schedule_wifi_name_label");
            ViewUtils.setInfoForAutomaticTest(subtitleView, "schedule_wifi_duration_label");
            editButton.setIdForAutomaticTests("schedule_wifi_edit_button");
        }

        public void setData(final CPE_WifiSchedule schedule) {
            // When the configuration lacks status management the switch is hidden, but its checked
            // state and click handler are still set below.
            if (!AppConfigurator.hasScheduleStatusManagementFeature()) {
                switchView.setVisibility(View.GONE);
            }

            switchView.setChecked(schedule.isEnabled());
            // The schedule is changed in place before the listener runs, so schedule mode passes
            // the same object, while template mode wraps it in a new SWATTemplate.
            switchView.setOnSwitchClick(enabledNewValue -> {
                        schedule.setEnabled(enabledNewValue);
                        if (mListener != null) {
                            mListener.onScheduleEnabledChange(schedule);
                        } else {
                            if (mSWATListener != null) {
                                //SWAT update
                                mSWATListener.onTemplateEnabledChange(new SWATTemplate(schedule));
                            }
                        }

                        return false;
                    }
            );

            if (isPauseAdapter) {
                editButton.setup(SourceButtonType.Tertiary, R.string.str_template_creation_section_edit);
            } else {
                editButton.setup(SourceButtonType.Tertiary, R.string.schedule_section_schedule_edit_button);
            }
            // The full list and a template-mode flag go along with the schedule, so the edit
            // screen sees every row, not just the tapped one.
            editButton.setOnClickListener(v ->
                    SecondaryFragmentManager.showSecondaryFragment(
                            WifiModifyScheduleFragment.class.getName(),
                            WifiModifyScheduleFragment.getFragmentArguments(schedule, schedulesList, mSWATListener != null),
                            context));

            titleView.setText(schedule.getTitle());

            subtitleView.setText(CpeWifiScheduleManager.getScheduleInfoSummary(ScheduleListAdapter.this.context, schedule));

            // This writes the adapter-wide field, not a per-row value, so every later bind in
            // template mode also treats the scheduler as enabled.
            if (mSWATListener != null) {
                schedulerEnabled = true; //edit button is always enabled
            }

            // Example: a switched-off schedule with the scheduler off gets dimmed text and a
            // disabled edit button; the same schedule switched on gets full opacity, but edit is
            // still disabled.
            if (schedule.isEnabled()) {
                setEnabledSchedule();
            } else {
                setDisabledSchedule(schedulerEnabled);
            }
            // Template rows all share one pause icon, and schedule rows show Wi-Fi on or off
            // according to the rule's Wi-Fi status.
            if (mSWATListener != null){
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pause_more_section));
            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(context, schedule.wifiStatusDuringTheRule() ? R.drawable.ic_schedule_wifi_on : R.drawable.ic_schedule_wifi_off));
            }
        }

    }
}
