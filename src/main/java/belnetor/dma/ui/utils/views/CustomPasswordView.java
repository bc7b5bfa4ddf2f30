package belnetor.dma.ui.utils.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.ixvoza.superconnect.R;

import belnetor.dma.models.obj_.util.WifiProtectionType;

/**
 * This class permits to create a password view used to show Wi-Fi password
 */
public class CustomPasswordView extends FrameLayout {

    private int mTimerSeconds;
    private String value;
    private AppCompatTextView text, title;
    private AppCompatImageView image;
    private boolean enabled, showPwd, isNormalText;
    private int defaultColor;
    private CountDownTimer timer;
    private WifiProtectionType wifiProtectionType;
    private boolean forceIconNotVisible = false;

    public CustomPasswordView(Context context){
        super(context);
        setupCustomPasswordView();
    }

    /////////////////////////////////////////////////////////
    //                   CREATION
    /////////////////////////////////////////////////////////

    /**
     * Creates and starts the counter used to show if the password's char are visible or not. If the time of view
     * expired and the password is visible, it will be hidden
     */
    private void createAndStartTimer() {
        // Each call flips visibility. Showing starts a countdown of mTimerSeconds, and hiding
        // cancels it. With 10 seconds, a revealed password hides after 10 000 ms unless clicked
        // again.
        showPwd = !showPwd;
        // The previous countdown is cancelled first so it cannot hide a newly revealed password
        // early.
        stopTimer();
        if(showPwd) {
            hideOrShowPass(true);
            timer = new CountDownTimer(mTimerSeconds * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    showPwd = false;
                    hideOrShowPass(false);
                }
            };
            timer.start();
        } else {
            hideOrShowPass(false);
        }
    }

    private void hideOrShowPass(boolean showPass){
        image.setImageDrawable(ContextCompat.getDrawable(getContext(), (showPass ? R.drawable.ic_hide_password_32 : R.drawable.ic_show_password_insights_32)));
        text.setText(showPass ? value : getContext().getResources().getString(R.string.censured_password_string));
        // Clear text is drawn at 18 dp and the masked string at 22 dp.
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (showPass ? 18 : 22));
    }

    // This method is just for creating the views
    private void setupCustomPasswordView(){
        inflate(getContext(), R.layout.password_input_view_custom, this);
        image = findViewById(R.id.password_input_image);
        title = findViewById(R.id.password_input_type_name_title);
        text = findViewById(R.id.password_input_type_name);
    }

    /**
     * In this method the password starts to be not visible. Then, if start time is set to true, the timer
     * that will control the visibility of the password is started
     * @param value - current password
     * @param timerSeconds - seconds of visibility decided for the password
     * @param startTimer - true if the timer must be set, otherwise false
     */
    public void initialize(String value, WifiProtectionType mWifiProtectionType, int timerSeconds, boolean startTimer){
        wifiProtectionType = mWifiProtectionType;

        // The view always starts hidden. Because createAndStartTimer toggles, startTimer reveals
        // the password at once.
        showPwd = false;
        mTimerSeconds = timerSeconds;
        enabled = true;
        text.setMovementMethod(new ScrollingMovementMethod());
        // setColor already runs updateTextColor, which reads the current icon visibility.
        setColor(R.color.primary_txt);

        setText(value);
        // isNormalText is decided by setText just above, so this must come after it. Plain text
        // has nothing to toggle.
        if(startTimer && !isNormalText){
            createAndStartTimer();
        }
        // Each initialize replaces the previous click listener.
        image.setOnClickListener((view)-> {
            createAndStartTimer();
        });
    }

    /////////////////////////////////////////////////////////
    //              CONSTRUCTOR OVERLOAD
    /////////////////////////////////////////////////////////

    public CustomPasswordView(Context context, AttributeSet attrs){
        super(context, attrs);
        setupCustomPasswordView();
    }

    /////////////////////////////////////////////////////////
    //                  SETTERS
    /////////////////////////////////////////////////////////

    public void initialize(String value){
        // Defaults to 10 seconds of visibility and starts no timer.
        initialize(value, null, 10, false);
    }

    public void initialize(String value, WifiProtectionType wifiProtectionType){
        initialize(value, wifiProtectionType, 10, false);
    }

    // Set the default color of the password, useful to know the way to reset the color when the password
    // becomes partially transparent or hidden or when the view is disabled.
    public void setColor(int color){
        defaultColor = color;
        updateTextColor();
    }

    // Controls if the view has to be enabled or not
    @Override
    public void setEnabled(boolean val){
        enabled = val;
        updateTextColor();
        updatePasswordIconStatus();
    }

    public void setIdsForAutomaticTests(String textIdForAutomaticTests, String imageIdForAutomaticTests){
        ViewUtils.setInfoForAutomaticTest(text, textIdForAutomaticTests);
        ViewUtils.setInfoForAutomaticTest(image, imageIdForAutomaticTests);
    }

    @SuppressWarnings("SameParameterValue")
    public void setNormalTextView(boolean mIsNormalText){
        // This uses INVISIBLE, not GONE, because updateTextColor detects plain-text mode by
        // comparing against INVISIBLE.
        image.setVisibility(mIsNormalText ? INVISIBLE : VISIBLE);

        isNormalText = mIsNormalText;
        updateTextColor();
    }

    public void setText(String text) {
        // The value is kept unless it is null or empty and the network is OPEN. A null protection
        // type counts as not OPEN, so an empty value is kept.
        if ((text != null && !text.isEmpty()) || wifiProtectionType != WifiProtectionType.OPEN) {
            value = text;

            // forceIconNotVisible stops setText from making the icon visible again.
            if (!forceIconNotVisible) {
                setNormalTextView(false);
            }
        } else {
            value = getResources().getString(R.string.guest_wifi_page_no_password_protected);

            setNormalTextView(true);
        }
    }

    /**
     * Does nothing when no timer was ever created.
     */
    public void stopTimer() {
        if(timer != null) {
            timer.cancel();
        }
    }

    public void setForceIconNotVisible(boolean forceIconNotVisible) {
        this.forceIconNotVisible = forceIconNotVisible;
    }

    private void updateTextColor() {
        // A hidden icon means the view is in plain-text mode.
        boolean iconInvisible = image.getVisibility() == INVISIBLE;
        title.setAlpha(1f);
        text.setAlpha(1f);
        int color;

        // Disabled overrides the default color and dims both labels to 60% alpha.
        if (!enabled) {
            color = R.color.primary_txt;

            title.setAlpha(0.6f);
            text.setAlpha(0.6f);
        } else {
            // Plain text uses the tertiary color unless the icon was hidden by force.
            color = iconInvisible && !forceIconNotVisible ? R.color.tertiary_txt : defaultColor;
        }

        text.setTextColor(ContextCompat.getColor(getContext(), color));

        // Plain text (no toggle icon) is always shown in clear
        hideOrShowPass(showPwd || (iconInvisible && !forceIconNotVisible));
    }

    private void updatePasswordIconStatus() {
        // Forced hiding is applied here. This method never makes the icon visible.
        if (forceIconNotVisible) {
            image.setVisibility(View.INVISIBLE);
        }
        image.setClickable(enabled);
        // 126 of 255 gives roughly half opacity when disabled.
        image.setImageAlpha(enabled ? 255 : 126);
    }
}
