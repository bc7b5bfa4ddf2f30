/*
 * Extends the editable line with a voice service id and an Enter callback. initialize sets the
 * title, the input type and the starting value. After each key handled by the parent, the listener
 * gets the service id and the committed text if Enter was taken, and textValue is refreshed from
 * the label.
 */
package belnetor.dma.ui.utils.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import belnetor.dma.models.obj_.util.VoiceServiceId;

public class EditableLineElement extends EditableInputView {

    private VoiceServiceId voiceServiceId;
    private OnEnterPressedListener onEnterPressedListener;
    private String textValue;

    public EditableLineElement(Context context) {
        super(context);
    }

    public EditableLineElement(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditableLineElement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * For a null value with CALL_FORWARDING or MISSED_CALL_NOTIFY, edit mode is toggled and
     * nothing is stored, so the label and textValue keep what they had. Otherwise, the label and
     * the edit box both get the value, and an open edit is then closed.
     */
    private void setSubTitle(String subtitle) {
        if (subtitle == null && voiceServiceId != null) {
            // for call forwarding and missed call the text can be empty and is not a problem
            if (voiceServiceId == VoiceServiceId.CALL_FORWARDING || voiceServiceId == VoiceServiceId.MISSED_CALL_NOTIFY) {
                enableDisableEditableMode();
                return;
            }
        }
        textValue = subtitle;
        subTitleView.setText(textValue);
        editTextView.setText(textValue);
        if (editing) {
            enableDisableEditableMode();
        }
    }

    public void initialize(String label, String text, OnEnterPressedListener onEnterPressedListener, VoiceServiceId serviceId) {
        voiceServiceId = serviceId;
        // Without a service id the edit box takes plain text; with one, the input type from the
        // layout stays.
        if (voiceServiceId == null)
            editTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        this.onEnterPressedListener = onEnterPressedListener;
        titleView.setText(label);
        setSubTitle(text);
    }

    @Override
    public boolean onEnterPressed(View view, int keyCode, KeyEvent event) {
        boolean superEnterPressed = super.onEnterPressed(view, keyCode, event);
        if (superEnterPressed && onEnterPressedListener != null) {
            onEnterPressedListener.onEnterPressed(voiceServiceId, getEditableText());
        }
        // Runs for every key event, not only Enter, and reads the label, which changes only on
        // commit.
        textValue = getEditableText();
        return superEnterPressed;
    }

    public String getTextValue() {
        return textValue;
    }

    public interface OnEnterPressedListener {
        void onEnterPressed(VoiceServiceId voiceServiceId, String value);
    }
}
