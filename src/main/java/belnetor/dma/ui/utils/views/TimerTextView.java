/*
 * Shows a countdown in a text view as a fixed prefix followed by the remaining time, ticking
 * through an inner CountDownTimer subclass. Each start method turns its input into milliseconds,
 * stops any running timer and starts a new one. Input that is not positive stops the timer and
 * shows a not-available string instead. The timer reads the view's prefix, attached flag and
 * finish listener on every callback, so nothing updates while the view is detached.
 */
package belnetor.dma.ui.utils.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvoza.superconnect.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import belnetor.dma.core.util.TimeUtils;

public class TimerTextView extends AppCompatTextView {

    public enum TimeFormat {
        HHMMSS,
        SS,
        MM,
        MMSS
    }

    /**
     * This prefix is placed before the formatted time on each tick and shown alone when the timer
     * finishes; null means no prefix.
     */
    private String baseText = null;
    private boolean attachedToWindow;
    /**
     * Each start cancels the previous timer through stopTimerView before replacing it, so only one
     * timer updates the text.
     */
    private CustomCountDownTimer myTimer;

    private onTimerFinishCallback mListener;

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readPrimaryText(attrs);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readPrimaryText(attrs);
    }

    /**
     * Clearing the prefix first means a not-available message left by an earlier call does not
     * stay in front of the new countdown.
     */
    public void resetTimerViewNumericTimer(String lifeTimeSeconds, TimeUtils.TFORMAT tFormat, TimeFormat timeFormat) {
        clearMainText();
        startTimerViewNumericTimer(lifeTimeSeconds, tFormat, timeFormat);
    }

    /**
     * Only android:text is read, leaving the prefix null if it is absent. The TypedArray is
     * recycled in finally even if reading fails.
     */
    private void readPrimaryText(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        int styleableTextsId[] = {
                android.R.attr.text
        };

        TypedArray a = getContext().obtainStyledAttributes(attrs, styleableTextsId);
        try {
            CharSequence primaryText = a.getText(0);
            if (primaryText != null) {
                baseText = primaryText.toString();
            }

        } finally {
            a.recycle();
        }
    }

    public void resetTimerViewTimestamp(String timeStamp) {
        clearMainText();
        startTimerViewTimestamp(timeStamp);
    }

    public void resetTimerViewTimestamp(long timeStamp, long tick, TimeFormat timeFormat) {
        clearMainText();
        startTimerViewTimestamp(timeStamp,tick,timeFormat);
    }

    /**
     * This only drops the prefix; the text already on screen stays until the next tick or setText.
     */
    public void clearMainText() {
        baseText = null;
    }

    public void setMainText(String text) {
        baseText = text;
        setText(baseText);
    }

    public void setMainText(int strRes) {
        setMainText(getResources().getString(strRes));
    }

    public void startTimerViewNumericTimer(String lifeTimeSeconds, TimeUtils.TFORMAT tFormat, TimeFormat timeFormat) {
        long time = 0;
        try {
            time = Long.parseLong(lifeTimeSeconds);
            // converts the value to milliseconds according to the unit's position in TFORMAT
            switch (tFormat.ordinal()) {
                // Ordinal 2 multiplies by 3600 and then 1000, so "2" becomes 7,200,000 ms; ordinal
                // 1 turns "2" into 120,000 ms, and ordinal 0 into 2,000 ms.
                case 2:
                    time *= 3600;
                    time *= 1000;
                    break;
                case 1:
                    time *= 60;
                    time *= 1000;
                    break;
                case 0:
                    time *= 1000;
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException e) {
        }

        // This branch is also reached when the string was not a number, because the catch leaves
        // time at 0. The prefix becomes the not-available string, so a later start shows it before
        // the countdown unless it is cleared first, as the reset methods do.
        if (time <= 0) {
            stopTimerView();
            baseText = getResources().getString(R.string.time_not_available);
            setText(baseText);
            return;
        }

        stopTimerView();

        myTimer = new CustomCountDownTimer(
                time,
                1000,
                this, timeFormat);
        myTimer.start();
    }

    /**
     * TimeUtils turns the string into a remaining duration, which is counted down in one-second
     * ticks as HH:MM:SS.
     */
    public void startTimerViewTimestamp(String timestamp) {

        long time = TimeUtils.getTimeoutFromStringTimestamp(timestamp);

        if (time <= 0) {
            stopTimerView();
            baseText = getResources().getString(R.string.time_not_available);
            setText(baseText);
            return;
        }

        stopTimerView();

        myTimer = new CustomCountDownTimer(
                time,
                1000,
                this, TimeFormat.HHMMSS);
        myTimer.start();


    }

    public void startTimerViewTimestamp(long timestamp, long tick, TimeFormat timeFormat) {
        startTimerViewTimestamp(timestamp,TimeUnit.MILLISECONDS,tick,timeFormat);
    }

    /**
     * The timestamp is a duration in tUnit. The sign check runs before conversion, so a positive
     * amount below one millisecond in a finer unit still starts a 0 ms timer.
     */
    public void startTimerViewTimestamp(long timestamp, TimeUnit tUnit, long tick, TimeFormat timeFormat) {

        long time;

        if (timestamp <= 0) {
            stopTimerView();
            baseText = getResources().getString(R.string.time_not_available);
            setText(baseText);
            return;
        }

        stopTimerView();

        time = TimeUnit.MILLISECONDS.convert(timestamp,tUnit);

        myTimer = new CustomCountDownTimer(
                time,
                tick,
                this, timeFormat);
        myTimer.start();


    }


    /**
     * Returns the millisecond count from the last tick that ran while attached. It is 0 before any
     * tick, after stopTimerView, and when no timer exists.
     */
    public long getTimeRemaining() {
        if (myTimer != null) {
            return myTimer.getCurrentTimeRemaining();
        }
        return 0;
    }

    public void stopTimerView() {
        if (myTimer != null) {
            myTimer.cancel();
            myTimer.resetCurrentTime();
        }
    }

    private void updateTextColor(boolean isEnabled) {

        if (!isEnabled) {
            setAlpha(0.6f);
        } else {
            setAlpha(1);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    @Override
    public void onDetachedFromWindow() {
        attachedToWindow = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    /**
     * The class is inner and non-static so its callbacks read the enclosing view's baseText,
     * attachedToWindow and mListener as they stand when each callback fires.
     */
    public class CustomCountDownTimer extends CountDownTimer {

        private final TimerTextView timeView;
        private final TimeFormat timeFormat;
        private long currentTime;

        private CustomCountDownTimer(long millisInFuture, long countDownInterval, TimerTextView tv, TimeFormat tf) {
            super(millisInFuture, countDownInterval);
            timeView = tv;
            timeFormat = tf;
        }

        /**
         * HHMMSS prints total hours plus the minute and second remainders, so 3,725,000 ms gives 1
         * h, 62 - 60 = 2 min and 3725 - 3720 = 5 s, which is "01:02:05". SS prints total seconds,
         * so 75,000 ms gives "75".
         */
        private String getTimeFormat(long millis) {

            String formatted = "";

            try {
                switch (timeFormat) {
                    case HHMMSS:
                        formatted = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                                TimeUnit.MILLISECONDS.toHours(millis),
                                TimeUnit.MILLISECONDS.toMinutes(millis) -
                                        TimeUnit.HOURS.toMinutes(
                                                TimeUnit.MILLISECONDS.toHours(millis)
                                        ),
                                TimeUnit.MILLISECONDS.toSeconds(millis) -
                                        TimeUnit.MINUTES.toSeconds(
                                                TimeUnit.MILLISECONDS.toMinutes(millis)
                                        )
                        );
                        break;
                    case MM:
                        break;
                    case SS:
                        formatted = String.format(Locale.getDefault(), "%02d",
                                TimeUnit.MILLISECONDS.toSeconds(millis));
                        break;
                    case MMSS:
                        break;
                }
            } catch (Exception e) {
            }

            return formatted;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // While the view is detached, currentTime also keeps its older value.
            if (!attachedToWindow) {
                return;
            }

            currentTime = millisUntilFinished;

            String leftTimeStr = baseText != null ? baseText : "";
            leftTimeStr += getTimerToString(millisUntilFinished);
            timeView.setText(leftTimeStr);
        }

        @Override
        public void onFinish() {
            // The finish listener is also skipped if the view is detached at that moment.
            if (!attachedToWindow) {
                return;
            }

            String leftTimeStr = baseText != null ? baseText : "";
            timeView.setText(leftTimeStr);
            if (mListener != null) {
                mListener.onTimerFinish();
            }
        }

        private long getCurrentTimeRemaining() {
            return currentTime;
        }

        private String getTimerToString(long remainingMillis) {
            return getTimeFormat(remainingMillis);
        }

        private void resetCurrentTime() {
            currentTime = 0;
        }
    }

    /**
     * Only the alpha changes, to 0.6 when disabled and 1 otherwise; super.setEnabled is not
     * called.
     */
    @Override
    public void setEnabled(boolean enabled) {
        updateTextColor(enabled);
    }

    public interface onTimerFinishCallback {
        void onTimerFinish();
    }

    public void setOnTimerFinishListener(onTimerFinishCallback listener) {
        this.mListener = listener;
    }
}
