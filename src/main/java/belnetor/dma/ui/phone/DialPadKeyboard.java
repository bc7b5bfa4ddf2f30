/*
 * Compound keypad view that inflates its key layout into itself and reports each key press to a
 * single DialPadListener as a one-character string. initialize must be called before anything
 * else: it stores the listener, looks up the twelve key containers and their labels, and attaches
 * the click handlers. Before it runs, no key reacts, and setAlpha or setTextColor would hit null
 * fields. A short tap sends the key's digit, # or *, while a long press on 0 sends "+". setAlpha,
 * setTextColor and setupInCallLayout restyle only the labels, never the containers.
 */
package belnetor.dma.ui.phone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.ixvoza.superconnect.R;

public class DialPadKeyboard extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * The containers are the click targets; the labels inside them are only restyled.
     */
    private RelativeLayout zeroButton, oneButton, twoButton, threeButton, fourButton, fiveButton, sixButton, sevenButton, eightButton, nineButton, hashSymbolButton, starSymbolButton;
    private TextView zeroText, oneText, twoText, threeText, fourText, fiveText, sixText, sevenText, eightText, nineText, hashText, starText;
    /**
     * Only the ten digit keys have sub-labels; # and * have none.
     */
    private TextView zeroSubText, oneSubText, twoSubText, threeSubText, fourSubText, fiveSubText, sixSubText, sevenSubText, eightSubText, nineSubText;
    /**
     * Null until initialize runs, and actionHandler drops presses while it is null.
     */
    private DialPadListener listener;

    /**
     * Both constructors inflate the layout but leave every field null until initialize runs.
     */
    public DialPadKeyboard(Context context) {
        super(context);
        // Inflating with this as root adds the layout's views as children of this view, which the
        // findViewById calls in setView rely on.
        inflate(context, R.layout.dial_pad_impl, this);
    }

    public DialPadKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.dial_pad_impl, this);
    }

    public void initialize(DialPadListener dialPadListener) {
        // The order is listener, then view lookups, then handlers, because the handlers need the
        // looked-up views.
        listener = dialPadListener;
        setView();
        setListeners();
    }

    private void setView() {
        zeroButton = findViewById(R.id.zero_number_container);
        oneButton = findViewById(R.id.one_number_container);
        twoButton = findViewById(R.id.two_number_container);
        threeButton = findViewById(R.id.three_number_container);
        fourButton = findViewById(R.id.four_number_container);
        fiveButton = findViewById(R.id.five_number_container);
        sixButton = findViewById(R.id.six_number_container);
        sevenButton = findViewById(R.id.seven_number_container);
        eightButton = findViewById(R.id.eight_number_container);
        nineButton = findViewById(R.id.nine_number_container);
        hashSymbolButton = findViewById(R.id.hash_symbol_container);
        starSymbolButton = findViewById(R.id.star_symbol_container);
        zeroText = findViewById(R.id.zero_number);
        oneText = findViewById(R.id.one_number);
        twoText = findViewById(R.id.two_number);
        threeText = findViewById(R.id.three_number);
        fourText = findViewById(R.id.four_number);
        fiveText = findViewById(R.id.five_number);
        sixText = findViewById(R.id.six_number);
        sevenText = findViewById(R.id.seven_number);
        eightText = findViewById(R.id.eight_number);
        nineText = findViewById(R.id.nine_number);
        hashText = findViewById(R.id.hash_symbol);
        starText = findViewById(R.id.star_symbol);
        zeroSubText = findViewById(R.id.sub_text_zero);
        oneSubText = findViewById(R.id.sub_text_one);
        twoSubText = findViewById(R.id.sub_text_two);
        threeSubText = findViewById(R.id.sub_text_three);
        fourSubText = findViewById(R.id.sub_text_four);
        fiveSubText = findViewById(R.id.sub_text_five);
        sixSubText = findViewById(R.id.sub_text_six);
        sevenSubText = findViewById(R.id.sub_text_seven);
        eightSubText = findViewById(R.id.sub_text_eight);
        nineSubText = findViewById(R.id.sub_text_nine);
    }

    private void setListeners() {
        zeroButton.setOnClickListener(this);
        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        fiveButton.setOnClickListener(this);
        sixButton.setOnClickListener(this);
        sevenButton.setOnClickListener(this);
        eightButton.setOnClickListener(this);
        nineButton.setOnClickListener(this);
        hashSymbolButton.setOnClickListener(this);
        starSymbolButton.setOnClickListener(this);
        // Only 0 gets a long-click handler, and it is the only long press onLongClick answers.
        zeroButton.setOnLongClickListener(this);
    }

    /**
     * Single exit for every key press, used by both onClick and onLongClick.
     */
    private void actionHandler(String value) {
        if (listener != null)
            listener.onDialPadButtonClick(value);
    }

    public void onClick(View view) {
        // Each container id maps to one character; any other id is ignored.
        switch (view.getId()) {
            case R.id.zero_number_container:
                actionHandler("0");
                return;
            case R.id.one_number_container:
                actionHandler("1");
                return;
            case R.id.two_number_container:
                actionHandler("2");
                return;
            case R.id.three_number_container:
                actionHandler("3");
                return;
            case R.id.four_number_container:
                actionHandler("4");
                return;
            case R.id.five_number_container:
                actionHandler("5");
                return;
            case R.id.six_number_container:
                actionHandler("6");
                return;
            case R.id.seven_number_container:
                actionHandler("7");
                return;
            case R.id.eight_number_container:
                actionHandler("8");
                return;
            case R.id.nine_number_container:
                actionHandler("9");
                return;
            case R.id.hash_symbol_container:
                actionHandler("#");
                return;
            case R.id.star_symbol_container:
                actionHandler("*");
                return;
            default:
                break;
        }
    }

    public boolean onLongClick(View view) {
        boolean handled = false;
        // Returning true consumes the long press, so the normal click is not delivered. A long
        // press on 0 therefore yields only "+" rather than "+0".
        if (view.getId() == R.id.zero_number_container) {
            actionHandler("+");
            handled = true;
        }
        return handled;
    }

    /**
     * Replaces View.setAlpha without calling the base method, so only the 22 labels change. This
     * view and the key containers keep their own alpha.
     */
    public void setAlpha(float alpha) {
        zeroText.setAlpha(alpha);
        oneText.setAlpha(alpha);
        twoText.setAlpha(alpha);
        threeText.setAlpha(alpha);
        fourText.setAlpha(alpha);
        fiveText.setAlpha(alpha);
        sixText.setAlpha(alpha);
        sevenText.setAlpha(alpha);
        eightText.setAlpha(alpha);
        nineText.setAlpha(alpha);
        hashText.setAlpha(alpha);
        starText.setAlpha(alpha);
        zeroSubText.setAlpha(alpha);
        oneSubText.setAlpha(alpha);
        twoSubText.setAlpha(alpha);
        threeSubText.setAlpha(alpha);
        fourSubText.setAlpha(alpha);
        fiveSubText.setAlpha(alpha);
        sixSubText.setAlpha(alpha);
        sevenSubText.setAlpha(alpha);
        eightSubText.setAlpha(alpha);
        nineSubText.setAlpha(alpha);
    }

    /**
     * The digit color goes to the 12 main labels, # and * included. The sub-digit color goes to
     * the 10 sub-labels.
     */
    public void setTextColor(int digitTextColor, int subdigitTextColor) {
        zeroText.setTextColor(digitTextColor);
        oneText.setTextColor(digitTextColor);
        twoText.setTextColor(digitTextColor);
        threeText.setTextColor(digitTextColor);
        fourText.setTextColor(digitTextColor);
        fiveText.setTextColor(digitTextColor);
        sixText.setTextColor(digitTextColor);
        sevenText.setTextColor(digitTextColor);
        eightText.setTextColor(digitTextColor);
        nineText.setTextColor(digitTextColor);
        hashText.setTextColor(digitTextColor);
        starText.setTextColor(digitTextColor);
        zeroSubText.setTextColor(subdigitTextColor);
        oneSubText.setTextColor(subdigitTextColor);
        twoSubText.setTextColor(subdigitTextColor);
        threeSubText.setTextColor(subdigitTextColor);
        fourSubText.setTextColor(subdigitTextColor);
        fiveSubText.setTextColor(subdigitTextColor);
        sixSubText.setTextColor(subdigitTextColor);
        sevenSubText.setTextColor(subdigitTextColor);
        eightSubText.setTextColor(subdigitTextColor);
        nineSubText.setTextColor(subdigitTextColor);
    }

    public void setupInCallLayout() {
        // Reads the two colors without a theme and applies them through setTextColor, so
        // initialize must already have run.
        int digitTextColor = ResourcesCompat.getColor(getResources(), R.color.phone_dial_txt_primary, null);
        int subDigitTextColor = ResourcesCompat.getColor(getResources(), R.color.phone_dial_txt_secondary, null);
        setTextColor(digitTextColor, subDigitTextColor);
    }

    public interface DialPadListener {
        /**
         * value is always one character: a digit, #, *, or + from a long press on 0.
         */
        void onDialPadButtonClick(String value);
    }
}
