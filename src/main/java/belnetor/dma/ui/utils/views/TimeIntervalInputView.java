/*
 * Shows a start and an end time of day as two read-only HH:mm fields, starting at 08:00 and 18:00,
 * and lets the user change either one through a 24-hour TimePickerDialog. Every click on a field
 * or its arrow icon reaches onClick, which picks the side by view id and opens the dialog on that
 * side's stored hour and minute. The dialog callback goes through updateSelectedTime, which keeps
 * the int fields and the shown text in step. setStartTime and setEndTime set a side from a string
 * instead.
 */
package belnetor.dma.ui.utils.views;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Pair;

import com.google.android.material.textfield.TextInputEditText;
import com.ixvoza.superconnect.R;

import belnetor.dma.core.util.TimeUtils;

public class TimeIntervalInputView extends ConstraintLayout implements View.OnClickListener {

    private TextInputEditText startTimeView;
    /**
     * These ints are the values the picker opens on and the getters return; the text fields only
     * mirror them.
     */
    private int startTimeHours = 8;
    private int endTimeHours = 18;
    private int startTimeMinutes = 0;
    private int endTimeMinutes = 0;
    private TextInputEditText endTimeView;
    private AppCompatImageView startTimeDownArrow;
    private AppCompatImageView endTimeDownArrow;

    public TimeIntervalInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    public TimeIntervalInputView(Context context) {
        super(context);
        inflate(context);
    }

    private void inflate(Context context) {
        inflate(context, R.layout.time_interval_input_view, this);

        startTimeView = findViewById(R.id.input_type_start_time_value);

        setupTimerInputTextVew(startTimeView, true);

        startTimeDownArrow = findViewById(R.id.time_start_icon);

        startTimeDownArrow.setOnClickListener(this);

        endTimeView = findViewById(R.id.input_type_end_time_value);

        setupTimerInputTextVew(endTimeView, false);

        endTimeDownArrow = findViewById(R.id.time_end_icon);

        endTimeDownArrow.setOnClickListener(this);
    }


    /**
     * Pads a single-digit value with one leading zero, so 8 gives "08" and 18 stays "18".
     */
    private String setFormatTime(int time) {

        String timeString = String.valueOf(time);

        return timeString.length() == 1 ? "0" + timeString : timeString;
    }

    /**
     * Focus and long-click are turned off so the field never opens a keyboard or text selection,
     * and a tap only reaches onClick and the picker.
     */
    private void setupTimerInputTextVew(TextInputEditText input, boolean start) {

        input.setLongClickable(false);

        input.setFocusable(false);

        input.setFocusableInTouchMode(false);

        input.setOnClickListener(this);

        input.setText(start ? timeToString(startTimeHours, startTimeMinutes) : timeToString(endTimeHours, endTimeMinutes));
    }

    public Pair<Integer, Integer> getSelectedEndTime() {
        return new Pair<>(endTimeHours, endTimeMinutes);
    }

    public Pair<Integer, Integer> getSelectedStatTime() {
        return new Pair<>(startTimeHours, startTimeMinutes);
    }

    /**
     * Each side is stored on its own, so nothing here compares the start time with the end time.
     */
    private void updateSelectedTime(int hourOfDay, int minute, boolean start) {

        if (start) {

            startTimeHours = hourOfDay;
            startTimeMinutes = minute;

            startTimeView.setText(timeToString(hourOfDay, minute));
        } else {

            endTimeHours = hourOfDay;
            endTimeMinutes = minute;

            endTimeView.setText(timeToString(hourOfDay, minute));
        }
    }

    public String timeToString(int h, int m) {

        return setFormatTime(h) + ":" + setFormatTime(m);
    }

    @Override
    public void onClick(View v) {

        // Any view other than the start field or the start icon is treated as the end side.
        boolean start = v.getId() == R.id.input_type_start_time_value || v.getId() == R.id.time_start_icon;

        // timepicker dialog
        TimePickerDialog mTimePicker = new TimePickerDialog(getContext(), (timePicker, selectedHour, selectedMinute) -> updateSelectedTime(selectedHour, selectedMinute, start), start ? startTimeHours : endTimeHours, start ? startTimeMinutes : endTimeMinutes, true);
        mTimePicker.show();

        // The buttons are looked up only after show() because an AlertDialog creates them when it
        // is shown; before that getButton returns null.
        mTimePicker.getButton(TimePickerDialog.BUTTON_POSITIVE).setTextColor(ResourcesCompat.getColor(getResources(), R.color.time_picker_positive_button, null));
        mTimePicker.getButton(TimePickerDialog.BUTTON_NEGATIVE).setTextColor(ResourcesCompat.getColor(getResources(), R.color.time_picker_negative_button, null));
    }

    /**
     * The text is shown exactly as given, while the hour and minute fields come from TimeUtils
     * parsing the same string, so the picker reopens on that time.
     */
    public void setStartTime(String timer) {
        startTimeView.setText(timer);
        startTimeHours = TimeUtils.getHourFromScheduleString(timer);
        startTimeMinutes = TimeUtils.getMinutesFromScheduleString(timer);
    }

    public void setEndTime(String timer) {
        endTimeView.setText(timer);
        endTimeHours = TimeUtils.getHourFromScheduleString(timer);
        endTimeMinutes = TimeUtils.getMinutesFromScheduleString(timer);
    }

    public void setIdsForAutomaticTests(String start, String startDownArrow, String end, String endDownArrow) {
        ViewUtils.setInfoForAutomaticTest(startTimeView, start);
        ViewUtils.setInfoForAutomaticTest(startTimeDownArrow, startDownArrow);
        ViewUtils.setInfoForAutomaticTest(endTimeView, end);
        ViewUtils.setInfoForAutomaticTest(endTimeDownArrow, endDownArrow);
    }
}
