/*
 * Lets the user create or edit one Wi-Fi schedule, or a SWAT template when the arguments say so,
 * and sends it to the device through the manager classes. onCreate reads the schedule under edit,
 * the list of existing schedules and the template flag from a Bundle built by
 * getFragmentArguments. onViewCreated builds the name field, the two spinners, the time picker and
 * seven day buttons, and fills them from the schedule when one was passed. The toolbar save runs
 * updateCurrentSchedule, which validates the input and then either modifies the passed schedule or
 * creates a new one; delete first asks for confirmation. Results come back through the Consumer
 * fields or onExceptionReceived, which re-enable the controls on failure or pop the back stack on
 * success, and onPause disposes any pending request.
 */
package belnetor.dma.ui.network.wifi.schedule;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.ixvoza.source.ui.buttons.SourceButton;
import com.ixvoza.source.ui.buttons.SourceButtonType;
import com.ixvoza.source.ui.textFields.InputTextFieldView;
import com.ixvoza.source.ui.textview.CircularTextView;
import com.ixvoza.superconnect.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import belnetor.dma.core.SMAPI.SmapiManager;
import belnetor.dma.core.comm.CpeDeviceManager;
import belnetor.dma.core.comm.CpeWifiScheduleManager;
import belnetor.dma.core.conf.AppConfigurator;
import belnetor.dma.models.obj_.KPI.KPIAppUsage;
import belnetor.dma.models.obj_.KPI.KPIFeature;
import belnetor.dma.models.obj_.cpe.wifi.CPE_WifiSchedule;
import belnetor.dma.models.obj_.native_responses.Error_Response;
import belnetor.dma.models.obj_.native_responses.Native_Response;
import belnetor.dma.models.obj_.swat.SWATTemplate;
import belnetor.dma.models.obj_.util.SectionsId;
import belnetor.dma.ui.BaseFragment;
import belnetor.dma.ui.uicomm.FragmentUiConfig;
import belnetor.dma.ui.uicomm.OnUiUserInteractionListener;
import belnetor.dma.ui.utils.dialogs.DMADialogPopup;
import belnetor.dma.ui.utils.dialogs.OnDialogFragmentListener;
import belnetor.dma.ui.utils.views.SpinnerInputView;
import belnetor.dma.ui.utils.views.TimeIntervalInputView;
import belnetor.dma.ui.utils.views.ViewUtils;

/**
 * Listens to dialog OK and cancel so the delete confirmation returns to onOkCalled, and listens to
 * item selection because the repeat spinner is given this instance in setupModifyScheduleView.
 */
public class WifiModifyScheduleFragment extends BaseFragment implements OnDialogFragmentListener,
        AdapterView.OnItemSelectedListener {

    private SpinnerInputView wifiStatusSpinner;
    private SpinnerInputView daysSelectionSpinner;

    /**
     * Seven entries, index 0 for Monday through 6 for Sunday, built by setupDaysSelection;
     * getSelectedDay reads indices 0 to 6, so this list must exist before any day is queried.
     */
    private List<DaySelection> daysList;
    private SourceButton deleteSchedule;
    private SourceButton saveSchedule;

    /**
     * Existing schedules taken from the arguments; used to pick the next free id, passed to every
     * manager call, and cleaned of a failed new schedule in onExceptionReceived.
     */
    private ArrayList<CPE_WifiSchedule> currentSchedules;

    /**
     * Null means create mode: the delete button is hidden, all days start selected and save
     * creates a schedule. Non-null means edit mode, and this object is changed in place on save.
     */
    private CPE_WifiSchedule currentSchedule = null;

    private InputTextFieldView scheduleNameView;
    private TimeIntervalInputView timeIntervalInputView;
    private FragmentUiConfig uiConfig;
    /**
     * Result of a modify, of a template modify and of a regular delete. False restores the save
     * and delete controls and shows the overlap dialog; true closes the screen and pushes the list
     * to local info.
     */
    private final Consumer<Boolean> onNextUpdateSchedule = success -> {
        dismissProgressBar();
        if (!success) {
            setSaveScheduleButtonState(true);
            deleteSchedule.setEnabled(true);
            showOverlapErrorDialog();
        } else {
            popBackStack();
            onScheduleUpdated();
        }
    };
    /**
     * Holds the schedule being created from createNewSchedule until its result, so
     * onExceptionReceived can drop it from currentSchedules.
     */
    private CPE_WifiSchedule newSchedule = null;
    /**
     * The Integer result is not read; success clears the pending schedule, closes the screen and
     * updates local schedule info.
     */
    private final Consumer<Integer> onNextNewSchedule = integer -> {
        newSchedule = null;
        dismissProgressBar();
        popBackStack();
        onScheduleUpdated();
    };
    /**
     * Same as onNextNewSchedule but without onScheduleUpdated, and the Boolean is not read, so the
     * screen closes whatever it holds.
     */
    private final Consumer<Boolean> onNextNewSWATTemplate = success -> {
        newSchedule = null;
        dismissProgressBar();
        popBackStack();
    };
    /**
     * Result of a template delete; like onNextUpdateSchedule, except that success does not update
     * local schedule info.
     */
    private final Consumer<Boolean> onNextUpdateTemplate = success -> {
        dismissProgressBar();
        if (!success) {
            setSaveScheduleButtonState(true);
            deleteSchedule.setEnabled(true);
            showOverlapErrorDialog();
        } else {
            popBackStack();
        }
    };

    /**
     * Subscriptions for regular schedule update and delete, kept so onPause can dispose them.
     */
    private Disposable dispUpdate = null;
    private Disposable dispDelete = null;

    /**
     * Subscriptions for template calls; dispPauseAdd serves both template creation and template
     * modification.
     */
    private Disposable dispPauseAdd = null;
    private Disposable dispPauseDelete = null;

    private boolean isKeyboardShowing = false;
    private boolean isSWATTemplate = false;
    /**
     * Kept in a field so onDestroyView can remove the same listener instance it registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = null;

    /**
     * Treats the gap between the root view height and the bottom of the visible window frame as
     * the keyboard. Example: root height 2000 and visible bottom 1400 give 600, above 300, so it
     * counts as showing; a bottom of 1900 gives 100, so it does not.
     */
    private void checkKeyBoardVisibility(View layout) {
        Rect r = new Rect();
        layout.getWindowVisibleDisplayFrame(r);
        int screenHeight = layout.getRootView().getHeight();
        int keypadHeight = screenHeight - r.bottom;

        if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad

            if (!isKeyboardShowing) {
                isKeyboardShowing = true;
            }
        } else {
            if (isKeyboardShowing) {
                isKeyboardShowing = false;
            }
        }
    }

    /**
     * Parses both times as HH:mm and returns true only when end is strictly later than start on
     * the same day. Example: 08:00 to 17:30 is true, 22:00 to 06:00 is false, 10:00 to 10:00 is
     * false. A parse failure also returns false, so save shows the range dialog.
     */
    private boolean checkTimeRange(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        try {
            Date start_date = format.parse(start);
            Date end_date = format.parse(end);
            // before() is false for equal times, so the string comparison is what rejects a
            // zero-length range.
            return !end_date.before(start_date) && !start.equals(end);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The status after the rule is always the inverse of the status during it. Regular schedules
     * pass onNextNewSchedule in the new-schedule slot and null in the update slot, the reverse of
     * modifyCurrentSchedule.
     */
    private void createNewSchedule(String scheduleName, String startTime, String endTime, boolean wifiStatusDuringTheRule) {

        int id = getScheduleNextId();
        newSchedule = new CPE_WifiSchedule(id, true, getSelectedDay(),
                scheduleName, startTime, endTime, wifiStatusDuringTheRule, !wifiStatusDuringTheRule);
        StringBuilder sb = new StringBuilder();
        sb.append("New schedule id: ").append(id);
        if (isSWATTemplate) {
            SWATTemplate template = new SWATTemplate(newSchedule);
            dispPauseAdd = CpeDeviceManager.getInstance()
                    .addSWATTemplate(template, onNextNewSWATTemplate, onException);
        } else
            dispUpdate = CpeWifiScheduleManager.updateWifiSchedule(newSchedule, currentSchedules, onNextNewSchedule, null, onException);

    }

    /**
     * Reached only from onOkCalled after the delete confirmation, whose button exists only in edit
     * mode, so currentSchedule is set here. The regular path sends the id together with the whole
     * list.
     */
    private void deleteCurrentSchedule() {
        if (isSWATTemplate) {
            SWATTemplate template = new SWATTemplate(currentSchedule);
            dispPauseDelete = CpeDeviceManager.getInstance().deleteSWATTemplate(template, onNextUpdateTemplate, onException);
        } else
            dispDelete = CpeWifiScheduleManager.deleteWifiSchedule(currentSchedule.getId(), currentSchedules,
                    onNextUpdateSchedule, onException);
    }

    /**
     * Builds the Bundle that onCreate reads, so the three keys must match there. Pass a null
     * schedule to open the screen in create mode.
     */
    public static Bundle getFragmentArguments(CPE_WifiSchedule scheduleToModify, ArrayList<CPE_WifiSchedule> currentSchedules, boolean isSwatTemplate) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("schedule", scheduleToModify);
        bundle.putParcelableArrayList("current_schedules", currentSchedules);
        bundle.putBoolean("is_swat_template", isSwatTemplate);
        return bundle;
    }

    /**
     * Returns one more than the highest id, starting from -1 so an empty list yields 0. Example:
     * ids 0, 3 and 1 give 4; gaps are not reused.
     */
    private int getScheduleNextId() {
        int max = -1;
        for (int i = 0; i < currentSchedules.size(); i++) {
            if (currentSchedules.get(i).getId() > max) {
                max = currentSchedules.get(i).getId();
            }
        }
        max++;
        return max;
    }

    /**
     * Changes the passed object in place before sending it, so the list holding it sees the new
     * values even if the request fails.
     */
    private void modifyCurrentSchedule(String scheduleName, String startTime, String endTime, boolean wifiStatusDuringTheRule) {
        // The old title is read before setTitle overwrites it, because the template is built from
        // both the changed schedule and its previous title.
        String old_title = currentSchedule.getTitle();
        currentSchedule.setTitle(scheduleName);
        currentSchedule.setStartTime(startTime);
        currentSchedule.setEndTime(endTime);
        currentSchedule.setWifiStatusDuringTheRule(wifiStatusDuringTheRule);
        currentSchedule.setWifiStatusAfterTheRule(!wifiStatusDuringTheRule);
        currentSchedule.setDaysEnabled(getSelectedDay());
        if (isSWATTemplate) {
            SWATTemplate template = new SWATTemplate(currentSchedule, old_title);
            dispPauseAdd = CpeDeviceManager.getInstance()
                    .addSWATTemplate(template, onNextUpdateSchedule, onException);
        } else {
            // Null in the new-schedule slot and onNextUpdateSchedule in the update slot, so
            // success also runs onScheduleUpdated.
            dispUpdate = CpeWifiScheduleManager.updateWifiSchedule(currentSchedule, currentSchedules, null,
                    onNextUpdateSchedule, onException);
        }
    }

    /**
     * Any cancelled dialog restores the save and delete controls that onOkCalled may have
     * disabled.
     */
    @Override
    public void onCancelCalled(SectionsId who, Bundle params) {
        setSaveScheduleButtonState(true);
        deleteSchedule.setEnabled(true);
    }

    /**
     * Without arguments the fields keep their defaults: create mode, no schedule list and the
     * template flag false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            currentSchedule = getArguments().getParcelable("schedule");
            currentSchedules = getArguments().getParcelableArrayList("current_schedules");
            isSWATTemplate = getArguments().getBoolean("is_swat_template");
        }
    }

    /**
     * Restores the controls for every failure, then picks the dialog by request code. Add and
     * modify failures show the overlap message; any other code shows the generic one.
     */
    @Override
    public void onExceptionReceived(int errorCode, Error_Response error, int requestCode) {
        dismissProgressBar();
        setSaveScheduleButtonState(true);
        deleteSchedule.setEnabled(true);

        if (requestCode == Native_Response.ADD_WIFI_SCHEDULES_ID || requestCode == Native_Response.MODIFY_WIFI_SCHEDULES_ID) {
            if (requestCode == Native_Response.ADD_WIFI_SCHEDULES_ID && newSchedule != null) {
                // contains and remove use CPE_WifiSchedule equality, so the pending schedule is
                // removed from the list only if it was placed there.
                if (currentSchedules.contains(newSchedule)) {
                    currentSchedules.remove(newSchedule);
                    newSchedule = null;
                }
            }
            showOverlapErrorDialog();
        } else {
            showGenericErrorDialog();
        }
    }

    @Override
    public FragmentUiConfig onGetFragmentUiconfig() {
        // Built once and reused. The title is the add title; onResume switches it to the edit
        // title in edit mode.
        if (uiConfig == null)
            uiConfig = new FragmentUiConfig(
                    R.string.schedule_section_modify_toolbar_add_title,
                    R.menu.menu_button_save,
                    true,
                    FragmentUiConfig.TOOLBAR_BACK_ICONS.TOOLBAR_EXIT_ICON,
                    false,
                    null,
                    this);

        return uiConfig;
    }

    /**
     * Handles the repeat spinner: the manager maps the chosen position to a seven-day pattern, and
     * null leaves the current day buttons unchanged.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ViewUtils.setInfoForAutomaticTest(view, "edit_schedule_wifi_repetition_label");

        boolean[] daysSelection = CpeWifiScheduleManager.getDaysSelectionAfterDaysRepeatUpdate(position);
        if (daysSelection != null)
            updateDaysSelection(daysSelection);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Only the delete confirmation acts here, since the error dialogs use other SectionsId values.
     * Save and delete are disabled before the request so it cannot be sent twice; the handlers
     * restore them on failure.
     */
    @Override
    public void onOkCalled(SectionsId who, Bundle params) {
        if (who == SectionsId.SCHEDULE_DELETE) {
            setSaveScheduleButtonState(false);
            deleteSchedule.setEnabled(false);
            deleteCurrentSchedule();
        }
    }

    /**
     * Pushes the possibly changed currentSchedules to the manager's local schedule info.
     */
    private void onScheduleUpdated() {
        CpeWifiScheduleManager.updateLocalSchedulesInfo(currentSchedules);
    }

    /**
     * Disposes every pending request when the screen pauses, so no result consumer runs after
     * leaving it.
     */
    @Override
    public void onPause() {
        if (dispDelete != null)
            dispDelete.dispose();
        if (dispUpdate != null)
            dispUpdate.dispose();
        if (dispPauseDelete != null)
            dispPauseDelete.dispose();
        if (dispPauseAdd != null)
            dispPauseAdd.dispose();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The add title set in onGetFragmentUiconfig is replaced whenever an existing schedule is
        // being edited.
        if (currentSchedule != null)
            onChangeToolbarTitle(R.string.schedule_section_modify_toolbar_edit_title);
    }

    @Override
    public void onUiUserAction(OnUiUserInteractionListener.USER_ACTION userAction) {
        // Only the toolbar SAVE action is handled; other actions are ignored.
        if (userAction == OnUiUserInteractionListener.USER_ACTION.SAVE)
            updateCurrentSchedule();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both setup calls must run before updateView, which writes into the views and daysList
        // they create.
        setupModifyScheduleView(view);

        setupDaysSelection(view);

        if (currentSchedule != null) {
            updateView();
        } else {
            //Setup selected days
            for (DaySelection day : daysList) {
                day.view.setSelected(true);
            }
        }

        // Runs on every layout pass until onDestroyView removes it.
        final ViewTreeObserver observer = view.getViewTreeObserver();
        keyboardLayoutListener = () -> checkKeyBoardVisibility(view);
        observer.addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    @Override
    public void onDestroyView() {
        // The view is already detached here; the listener went to the window's observer.
        if (keyboardLayoutListener != null && getActivity() != null)
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        // Cleared so a later view creation registers and removes a fresh listener.
        keyboardLayoutListener = null;
        super.onDestroyView();
    }

    /**
     * Stops at the first selected day; with all seven false it returns false and save shows the
     * at-least-one-day dialog.
     */
    private boolean checkAtLeastOneDayIsSelected() {
        boolean oneDaySetAtLeast = false;
        boolean[] daysToCheck = getSelectedDay();
        for (boolean b : daysToCheck) {
            if (b) {
                oneDaySetAtLeast = true;
                break;
            }
        }
        return oneDaySetAtLeast;
    }

    /**
     * Returns a new array on each call, in daysList order: index 0 is Monday and index 6 is
     * Sunday.
     */
    private boolean[] getSelectedDay() {
        boolean[] daysEnabled = new boolean[7];
        for (int i = 0; i < 7; i++) {
            daysEnabled[i] = (daysList.get(i).selected);
        }
        return daysEnabled;
    }

    /**
     * Toggles one day's flag and button, then derives the repeat mode from all seven flags and
     * moves the repeat spinner to match, so the spinner follows manual day edits.
     */
    private void onDaySelected(int day) {
        daysList.get(day).selected = !daysList.get(day).selected;
        daysList.get(day).view.setSelected(daysList.get(day).selected);

        CpeWifiScheduleManager.DAYS_REPEAT daysRepeat = CpeWifiScheduleManager.getDaysRepeatStatusAfterDaysSelection(getSelectedDay());
        daysSelectionSpinner.setSpinnerSelection(daysRepeat.ordinal());
    }

    /**
     * Each button's click handler passes its fixed index. Adding at ascending indices into an
     * empty list is the same as appending, so list positions match the day numbers, and every day
     * starts selected.
     */
    private void setupDaysSelection(View view) {
        daysList = new ArrayList<>(7);

        CircularTextView monday = view.findViewById(R.id.schedule_section_modify_day_mo);
        monday.setOnClickListener(v -> onDaySelected(0));

        daysList.add(0, new DaySelection(0, true, monday));

        ViewUtils.setInfoForAutomaticTest(monday, "edit_schedule_wifi_monday_button");

        CircularTextView tuesday = view.findViewById(R.id.schedule_section_modify_day_tu);
        tuesday.setOnClickListener(v -> onDaySelected(1));

        daysList.add(1, new DaySelection(1, true, tuesday));
        ViewUtils.setInfoForAutomaticTest(tuesday, "edit_schedule_wifi_tuesday_button");

        CircularTextView wednesday = view.findViewById(R.id.schedule_section_modify_day_we);
        wednesday.setOnClickListener(v -> onDaySelected(2));

        daysList.add(2, new DaySelection(2, true, wednesday));
        ViewUtils.setInfoForAutomaticTest(wednesday, "edit_schedule_wifi_wednesday_button");

        CircularTextView thursday = view.findViewById(R.id.schedule_section_modify_day_th);
        thursday.setOnClickListener(v -> onDaySelected(3));

        daysList.add(3, new DaySelection(3, true, thursday));
        ViewUtils.setInfoForAutomaticTest(thursday, "edit_schedule_wifi_thursday_button");

        CircularTextView friday = view.findViewById(R.id.schedule_section_modify_day_fr);
        friday.setOnClickListener(v -> onDaySelected(4));

        daysList.add(4, new DaySelection(4, true, friday));
        ViewUtils.setInfoForAutomaticTest(friday, "edit_schedule_wifi_friday_button");

        CircularTextView saturday = view.findViewById(R.id.schedule_section_modify_day_sa);
        saturday.setOnClickListener(v -> onDaySelected(5));

        daysList.add(5, new DaySelection(5, true, saturday));
        ViewUtils.setInfoForAutomaticTest(saturday, "edit_schedule_wifi_saturday_button");

        CircularTextView sunday = view.findViewById(R.id.schedule_section_modify_day_su);
        sunday.setOnClickListener(v -> onDaySelected(6));

        daysList.add(6, new DaySelection(6, true, sunday));
        ViewUtils.setInfoForAutomaticTest(sunday, "edit_schedule_wifi_sunday_button");
    }


    private void setupModifyScheduleView(View view) {
        scheduleNameView = view.findViewById(R.id.schedule_section_modify_name);
        // The name is capped at 31 characters, and the field is hidden when the app configuration
        // offers no schedule name.
        scheduleNameView.setMaxTextLength(31);
        if (!AppConfigurator.hasScheduleNameAvailable())
            scheduleNameView.setVisibility(View.GONE);
        wifiStatusSpinner = view.findViewById(R.id.schedule_section_modify_wifi_status);
        wifiStatusSpinner.setupTitle(getResources().getString(R.string.schedule_section_modify_wifi_status_title));
        // Hidden for templates, although updateCurrentSchedule still reads its position on save.
        if (isSWATTemplate)
            wifiStatusSpinner.setVisibility(View.GONE);
        List<String> spinnerValues = CpeWifiScheduleManager.getEditScheduleSpinnerValues(getContext(), R.array.schedule_edit_wifi_status);

        wifiStatusSpinner.setupSpinner(spinnerValues);
        wifiStatusSpinner.setOnSpinnerItemSelected(wifiScheduleRepetitionListener());

        daysSelectionSpinner = view.findViewById(R.id.schedule_section_day_selection_type);
        daysSelectionSpinner.setupTitle(getResources().getString(R.string.schedule_section_modify_repeat_title));

        spinnerValues = CpeWifiScheduleManager.getEditScheduleSpinnerValues(getContext(), R.array.schedule_edit_days_repeat);
        daysSelectionSpinner.setupSpinner(spinnerValues);
        daysSelectionSpinner.setOnSpinnerItemSelected(this);
        // The repeat spinner starts at EVERY_DAY, matching the all-selected days of create mode;
        // updateView replaces this in edit mode.
        daysSelectionSpinner.setSpinnerSelection(CpeWifiScheduleManager.DAYS_REPEAT.EVERY_DAY.ordinal());

        timeIntervalInputView = view.findViewById(R.id.schedule_section_modify_time_selection);

        deleteSchedule = view.findViewById(R.id.action_button_bottom);
        // Delete exists only in edit mode, and its click opens the SCHEDULE_DELETE confirmation
        // that onOkCalled handles.
        if (currentSchedule == null)
            deleteSchedule.setVisibility(View.GONE);
        else {
            deleteSchedule.setVisibility(View.VISIBLE);
            deleteSchedule.setup(SourceButtonType.Tertiary, R.string.schedule_section_modify_delete);
            deleteSchedule.setOnClickListener(v -> {
                        DMADialogPopup.newInstance(SectionsId.SCHEDULE_DELETE,
                                R.string.wifi_schedule_delete_popup_title,
                                getResources().getString(R.string.wifi_schedule_delete_popup_description),
                                R.string.delete,
                                R.string.custom_dialog_cancel).
                                show(getChildFragmentManager(), "wifi_guest_update_popup");
                    }
            );
        }

        //Automatic test
        scheduleNameView.setUniqueIdsForAutomaticTest( "",  "", "edit_schedule_wifi_name_label", "edit_schedule_wifi_edit_name_button");
        timeIntervalInputView.setIdsForAutomaticTests("edit_schedule_wifi_start_hour_label", "edit_schedule_wifi_start_hour_button", "edit_schedule_wifi_end_hour_label", "edit_schedule_wifi_end_hour_button");
        ViewUtils.setInfoForAutomaticTest(saveSchedule, "edit_schedule_wifi_confirm_button");
    }

    /**
     * Like the other error dialogs, uses SCHEDULE_ERROR, which onOkCalled ignores, and passes 0
     * for the second button.
     */
    private void showGenericErrorDialog() {
        DMADialogPopup.newInstance(SectionsId.SCHEDULE_ERROR,
                R.string.warning,
                getResources().getString(R.string.generic_error_message),
                R.string.label_confirm,
                0).
                show(getChildFragmentManager(), "add_generic_schedule_error");
    }

    /**
     * Shown for failed add or modify requests and for false results from the update consumers.
     */
    private void showOverlapErrorDialog() {

        DMADialogPopup.newInstance(SectionsId.SCHEDULE_ERROR,
                R.string.warning,
                getResources().getString(R.string.wifi_schedule_generic_error_message_popup_desc),
                R.string.label_confirm,
                0).
                show(getChildFragmentManager(), "add_update_schedule_error");
    }

    /**
     * Shown only for templates, when checkTimeRange rejects the start and end times.
     */
    private void showWrongRangeTimeDialog() {

        DMADialogPopup.newInstance(SectionsId.SCHEDULE_ERROR,
                R.string.warning,
                getResources().getString(R.string.set_template_ends_before_starts_popup_desc),
                R.string.label_confirm,
                0).
                show(getChildFragmentManager(), "wrong_range_time_schedule_error");
    }

    /**
     * Validates in a fixed order: name, then days, then the time range for templates only. Each
     * failure shows a dialog and returns before the progress bar appears, so nothing is sent.
     */
    private void updateCurrentSchedule() {
        dismissKeyBoard();
        String name = scheduleNameView.getText();
        Pair<Integer, Integer> startTime = timeIntervalInputView.getSelectedStatTime();
        Pair<Integer, Integer> endTime = timeIntervalInputView.getSelectedEndTime();

        // A missing hour or minute becomes 0, so an unset time is sent as 00:00.
        int startHour = startTime.first != null ? startTime.first : 0;
        int startMinute = startTime.second != null ? startTime.second : 0;
        int endHour = endTime.first != null ? endTime.first : 0;
        int endMinute = endTime.second != null ? endTime.second : 0;

        // The name must be non-empty, not whitespace only, and entirely ASCII, since the regex
        // anchors the whole input. Example: Kids passes, while Café or a name of only spaces
        // fails.
        if (name == null || name.isEmpty() || name.trim().isEmpty() || !name.matches("\\A\\p{ASCII}*\\z")) {
            DMADialogPopup.newInstance(SectionsId.SCEDULE_ERROR_SAVING, R.string.warning,
                    getResources().getString(R.string.schedule_section_modify_malformed_title),
                    R.string.label_confirm, 0).show(getChildFragmentManager(), "wrongTimeSchedule");
            return;
        }

        if (!checkAtLeastOneDayIsSelected()){
            DMADialogPopup.newInstance(SectionsId.SCEDULE_ERROR_SAVING,
                    R.string.warning,
                    getResources().getString(R.string.set_template_at_least_one_day_popup_desc),
                    R.string.label_confirm,
                    0).
                    show(getChildFragmentManager(), "wrongDaySchedule");
            return;
        }
        String startTimeString = timeIntervalInputView.timeToString(startHour, startMinute);
        String endTimeString = timeIntervalInputView.timeToString(endHour, endMinute);

        // Wi-Fi is on during the rule only when the spinner sits at the ENABLE position; any other
        // position means off.
        boolean wifiStatusDuringTheRule = (wifiStatusSpinner.getSpinnerSelectedItemPosition() ==
                CpeWifiScheduleManager.SCHEDULE_WIFI_STATUS.ENABLE.ordinal());

        // Regular schedules skip this check, so for them an end before the start is accepted.
        if (isSWATTemplate && !checkTimeRange(startTimeString,endTimeString)){
            showWrongRangeTimeDialog();
            return;
        }
        // Dismissed later by the result consumers or by onExceptionReceived.
        showProgressBar();
        // Edit mode changes the existing schedule. Create mode first records a usage event for the
        // new-schedule action, then builds the schedule.
        if (currentSchedule != null)
            modifyCurrentSchedule(name, startTimeString, endTimeString, wifiStatusDuringTheRule);
        else {
            //Smapi tracker
            SmapiManager.trackEvent(new KPIAppUsage(SmapiManager.getFilledKPIEvent(), KPIAppUsage.KPISection.Schedule, KPIAppUsage.KPIEnteringMode.Within_Feature, KPIFeature.Add_New, null), SmapiManager.UIeventElement.TOOLBAR_BUTTON);
            createNewSchedule(name, startTimeString, endTimeString, wifiStatusDuringTheRule);
        }
    }

    /**
     * Arrays that are not exactly seven long are ignored, leaving the current selection as it is.
     */
    private void updateDaysSelection(boolean[] daysSelection) {
        if (daysSelection.length == 7) {
            for (int i = 0; i < daysSelection.length; i++) {
                daysList.get(i).selected = daysSelection[i];
                daysList.get(i).view.setSelected(daysSelection[i]);
            }
        }
    }

    /**
     * Loads the schedule into the fields. The repeat spinner is derived from the days just
     * applied, not from stored data, so it always matches the buttons; this depends on
     * updateDaysSelection running first.
     */
    private void updateView() {
        scheduleNameView.setText(currentSchedule.getTitle());
        scheduleNameView.setTopLabelText(getString(R.string.schedule_section_modify_name_title));
        timeIntervalInputView.setStartTime(currentSchedule.getStartTime());
        timeIntervalInputView.setEndTime(currentSchedule.getEndTime());
        wifiStatusSpinner.setSpinnerSelection(currentSchedule.wifiStatusDuringTheRule() ? CpeWifiScheduleManager.SCHEDULE_WIFI_STATUS.ENABLE.ordinal() : CpeWifiScheduleManager.SCHEDULE_WIFI_STATUS.DISABLE.ordinal());
        updateDaysSelection(currentSchedule.getDaysEnabled());

        CpeWifiScheduleManager.DAYS_REPEAT daysRepeat = CpeWifiScheduleManager.getDaysRepeatStatusAfterDaysSelection(getSelectedDay());
        daysSelectionSpinner.setSpinnerSelection(daysRepeat.ordinal());
    }

    /**
     * Signals enabled or disabled by swapping the toolbar menu resource between save and
     * save-disabled.
     */
    private void setSaveScheduleButtonState(Boolean status) {
        if (status)
            onChangeToolbarMenu(R.menu.menu_button_save);
        else
            onChangeToolbarMenu(R.menu.menu_button_save_disabled);
    }

    @Override
    public Class<? extends Fragment> currentFragmentClass() {
        return WifiModifyScheduleFragment.class;
    }

    @Override
    public String currentFragmentSmapiName() {
        // Name under which this screen is reported for tracking.
        return "Add or modify schedule screen";
    }

    @Override
    public OnDialogFragmentListener getOnDialogFragmentListener() {
        return this;
    }

    @Override
    public KPIAppUsage.KPISection getSmapiKPISection() {
        return KPIAppUsage.KPISection.Schedule;
    }

    @Override
    public boolean onBackButtonPressed() {
        dismissKeyBoard();
        // Hides the keyboard before the back action is handled.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wifi_modify_schedule, container, false);
    }

    @Override
    public Disposable onRefreshRequired() {
        // Returns no Disposable for a refresh request.
        return null;
    }

    /**
     * Links a day index to its button. The selected flag is what getSelectedDay reads, and every
     * method that writes it also sets the button's selected state to match.
     */
    public class DaySelection {
        private final int day;
        private final CircularTextView view;
        private boolean selected;

        private DaySelection(int day, boolean selected, CircularTextView view) {
            this.day = day;
            this.selected = selected;
            this.view = view;
        }
    }

    /**
     * Listener for the Wi-Fi status spinner. It only tags the selected view for automatic tests;
     * the chosen value is read from the spinner position at save time.
     */
    private AdapterView.OnItemSelectedListener wifiScheduleRepetitionListener() {

        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ViewUtils.setInfoForAutomaticTest(view, "edit_schedule_wifi_state_label");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        };
    }
}
