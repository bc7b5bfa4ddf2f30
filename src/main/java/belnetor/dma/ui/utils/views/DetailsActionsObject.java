/*
 * A selectable action made of a circular icon, a label and a timer text. initialize stores the
 * action type and the starting selection, sets up the icon colours and then runs the selection
 * refresh. That refresh recolours the label, records the icon state, picks the label string from
 * the type and the selection, and hides any running timer. onClick flips the selection based on
 * the recorded icon state, so initialize must run first. The timer methods show timer text, which
 * stays until the next label change hides it.
 */
package belnetor.dma.ui.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.ixvoza.superconnect.R;

import java.util.concurrent.TimeUnit;

public class DetailsActionsObject extends RelativeLayout {

    private AppCompatTextView text;
    private CircularButton icon;
    /**
     * Input to setSelected. isSelected() reports iconState instead, which only matches this field
     * after setSelected has run.
     */
    public boolean isSelected;
    private IconState iconState;
    private TimerTextView timer_text;
    private CircularButton.Type type;

    public DetailsActionsObject(Context context) {
        super(context);
        initAction(context);
    }

    public DetailsActionsObject(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAction(context);
    }

    private void initAction(Context context) {
        inflate(context, R.layout.details_actions_object, this);
        text = findViewById(R.id.details_actions_object_text);
        icon = findViewById(R.id.details_actions_object_icon);
        timer_text = findViewById(R.id.details_actions_object_timer_text);
    }

    /**
     * Runs after every selection change. The icon is made clickable in both branches, so DISABLE
     * is never reached through here.
     */
    private void setSelected() {
        if (isSelected) {
            icon.setSelected(true);
            text.setTextColor(ContextCompat.getColor(getContext(), R.color.circular_button_text_selected));
            iconState = IconState.SELECTED;
        } else {
            icon.setSelected(false);
            text.setTextColor(ContextCompat.getColor(getContext(), R.color.circular_button_text_unselected));
            iconState = IconState.ENABLE;
        }
        icon.setClickable(true);
        setString();
    }

    public void initialize(CircularButton.Type type) {
        initialize(type, false);
    }

    /**
     * Reads the previous state through isSelected(), which is iconState, then refreshes. It
     * returns the new state, so a click from the unselected state returns true.
     */
    public boolean onClick() {
        isSelected = !isSelected();
        setSelected();
        return isSelected();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The background is set only in the layout editor preview, never at run time.
        if (this.isInEditMode())
            this.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.vodafone_black_light));
        super.onDraw(canvas);
    }

    public void setAndStartTimer(String prefix, long timeStamp) {
        timer_text.setMainText(prefix);
        // The timestamp is read as seconds, and the text refreshes every 1000 ms in
        // hours:minutes:seconds form.
        timer_text.startTimerViewTimestamp(timeStamp, TimeUnit.SECONDS, 1000L, TimerTextView.TimeFormat.HHMMSS);
        timer_text.setVisibility(View.VISIBLE);
    }

    public void setIdsForAutomaticTests(String id, String idIcon, String timerId) {
        ViewUtils.setInfoForAutomaticTest(icon, idIcon);
        ViewUtils.setInfoForAutomaticTest(this, id);
        ViewUtils.setInfoForAutomaticTest(timer_text, timerId);
    }

    /**
     * The listener goes to the three children rather than to the layout itself, so taps on any of
     * them reach it.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        icon.setOnClickListener(listener);
        text.setOnClickListener(listener);
        timer_text.setOnClickListener(listener);
    }

    public void setString(String value) {
        text.setText(value);
        timer_text.stopTimerView();
        timer_text.setVisibility(View.GONE);
    }

    public void setTimerString(String prefix, String timeStamp) {
        timer_text.setMainText(prefix);
        timer_text.startTimerViewTimestamp(timeStamp);
        timer_text.setVisibility(View.VISIBLE);
    }

    private void setString() {
        // Switching on a null type throws NullPointerException, so this relies on initialize
        // having set type. A type that matches no case keeps value 0.
        int value = 0;

        // cases in which stringValue changes based on the state of the object's action
        switch (type) {
            case MESSAGE:
                value = R.string.contacts_detail_message;
                break;
            case FAVOURITES:
                value = (!isSelected) ? R.string.contacts_detail_mark_as_favourite : R.string.contacts_detail_remove_as_favourite;
                break;
            case SHARE:
                value = R.string.contacts_detail_share;
                break;
            case PAUSE:
                value = (isSelected) ? R.string.device_details_action_paused_device : R.string.device_details_action_pause_device;
                break;
            case BLOCK:
                value = (isSelected) ? R.string.device_details_action_unblock_device : R.string.device_details_action_block_device;
                break;
            case BOOST:
                value = (isSelected) ? R.string.device_details_action_boosted_device : R.string.device_details_action_boost_device;
                break;
            case PAUSE_SCHEDULE:
                value = (isSelected) ? R.string.str_devices_list_page_scheduled : R.string.device_details_action_pause_device;
                break;
        }

        // Setting the label always stops and hides the timer, so a refresh through setSelected
        // clears any timer started earlier.
        text.setText(value);
        timer_text.stopTimerView();
        timer_text.setVisibility(View.GONE);
    }

    public void setTimerString(String value) {
        timer_text.setMainText(value);
        timer_text.setVisibility(View.VISIBLE);
    }

    public CircularButton.Type getType() {
        return type;
    }

    public void initialize(CircularButton.Type type, boolean status) {
        this.type = type;
        isSelected = status;
        icon.setup(type, R.color.circular_button_selected, R.color.circular_button_unselected);
        setSelected();
    }

    public void hideTimer() {
        timer_text.setVisibility(GONE);
    }

    @Override
    public boolean isSelected() {
        return iconState == IconState.SELECTED;
    }

    public enum IconState {
        ENABLE,
        SELECTED,
        DISABLE
    }
}
