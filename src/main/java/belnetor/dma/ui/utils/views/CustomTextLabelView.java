/*
 * A row with a title, a text value and an edit icon button, inflated from a layout and filled
 * through setters. setEnabled dims the title and text to 60% alpha and, when disabled, makes the
 * icon non-clickable and about half transparent; enabling restores full opacity. The edit click
 * listener is attached only to the icon, not to the row.
 */
package belnetor.dma.ui.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvoza.superconnect.R;

public class CustomTextLabelView extends ConstraintLayout {

    private AppCompatTextView title;

    private AppCompatTextView text;

    private AppCompatImageButton image;

    /**
     * Holds the last colour passed to setTextColor, and 0 until then.
     */
    private int currentTextColor = 0;

    public CustomTextLabelView(Context context) {
        super(context);
        initCustomTextLabelView();
    }

    public CustomTextLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustomTextLabelView();
    }

    public CustomTextLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCustomTextLabelView();
    }

    private void initCustomTextLabelView() {
        inflate(getContext(), R.layout.text_label_view, this);
        image = findViewById(R.id.guest_wifi_edit_button);
        title = findViewById(R.id.text_label_view_title);
        text = findViewById(R.id.text_label_view_text);
    }

    /**
     * Uses GONE, so the icon gives up its space in the constraint layout.
     */
    public void hideIcon() {
        image.setVisibility(View.GONE);
    }

    private void updateIconStatus(boolean enabled) {
        image.setClickable(enabled);
        // 126 out of 255 gives roughly half opacity in the disabled state.
        image.setImageAlpha(enabled ? 255 : 126);
    }

    private void updateTextColor(boolean enabled) {
        if (!enabled) {
            title.setAlpha(0.6f);
            text.setAlpha(0.6f);
        } else {
            title.setAlpha(1f);
            text.setAlpha(1f);
        }
    }

    /**
     * Updates alpha and icon clickability only; super.setEnabled is not called, so the layout's
     * own enabled flag keeps its value.
     */
    @Override
    public void setEnabled(boolean enabled) {
        updateTextColor(enabled);
        updateIconStatus(enabled);
    }

    public void setIdsForAutomaticTests(String idText, String idImage) {
        ViewUtils.setInfoForAutomaticTest(text, idText);
        ViewUtils.setInfoForAutomaticTest(image, idImage);
    }

    public void setOnEditClickListener(OnClickListener listener) {
        image.setOnClickListener(listener);
    }

    public void setText(String textToSet) {
        text.setText(textToSet);
    }

    public void setTextColor(int textColor) {
        currentTextColor = textColor;
        text.setTextColor(textColor);
    }

    public void setText(int textId) {
        text.setText(textId);
    }

    public void setTextLines(int lines) {
        text.setLines(lines);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }
}
