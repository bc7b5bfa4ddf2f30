/*
 * A title with a value that switches between a read-only label and an edit box. The icon toggles
 * edit mode. Entering edit mode copies the label into the edit box, focuses it with the cursor at
 * the end and shows the keyboard. Leaving through the icon discards the edits and restores the
 * saved value, while Enter or the back key commit instead by copying the edit box into the label.
 * The shared editing flag tracks which mode is showing, and getEditableText always reads the
 * label, so it reflects edits only after a commit.
 */
package belnetor.dma.ui.utils.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixvoza.superconnect.R;

public class EditableInputView extends LinearLayout {

    public AppCompatTextView titleView;
    public AppCompatTextView subTitleView;
    public AppCompatEditText editTextView;
    public AppCompatImageView image;
    public boolean editing = false;
    /**
     * Snapshot of the label taken when editing starts; the icon's cancel path restores it.
     */
    public String currentValidText = null;

    public EditableInputView(Context context) {
        super(context);
        inflate(context);
    }

    public EditableInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    public EditableInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context);
    }

    private void inflate(Context context) {

        inflate(context, R.layout.editable_line_element, this);
        titleView = findViewById(R.id.editable_line_element_title);
        subTitleView = findViewById(R.id.editable_line_element_subtitle);
        editTextView = findViewById(R.id.editable_line_element_edit);
        image = findViewById(R.id.editable_line_element_image);
        image.setOnClickListener(v -> enableDisableEditableMode());
        // Key events go through onEnterPressed, which subclasses override to react after a commit.
        editTextView.setOnKeyListener(this::onEnterPressed);
    }

    private void updateEditInputFocus() {
        editTextView.requestFocus();
        // Puts the cursor after the last character: for text of length 5, the selection index is
        // 5.
        editTextView.setSelection(editTextView.length());
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Back is consumed before the input method sees it, and it commits like Enter even when
        // the view is not in edit mode.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            setEnterPressed();
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void enableDisableEditableMode() {
        if (!editing) {
            currentValidText = subTitleView.getText().toString();
            subTitleView.setVisibility(GONE);
            editTextView.setText(subTitleView.getText());
            editTextView.setVisibility(VISIBLE);
            // Shows the close icon while editing and the edit icon otherwise, so the icon always
            // matches the current mode.
            image.setImageResource(R.drawable.ic_close);
            updateEditInputFocus();
            showHideSoftKeyboard(editTextView, true);
        } else {
            editTextView.setVisibility(GONE);
            subTitleView.setText(currentValidText);
            subTitleView.setVisibility(VISIBLE);
            image.setImageResource(R.drawable.ic_edit_32dp);
            showHideSoftKeyboard(editTextView, false);
        }
        // Flipped after both branches, so the check above always sees the mode as it was before
        // this call.
        editing = !editing;
    }

    public boolean onEnterPressed(View view, int keyCode, KeyEvent event) {
        // Only the key-down half of Enter commits; the matching key-up returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    setEnterPressed();
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    @TargetApi(21)
    public void setEditableTextLetterSpacing(float spacing) {
        // Letter spacing is given in ems, so the sp value is converted first.
        float emsNumber = ViewUtils.convertSpToEms(spacing);
        subTitleView.setLetterSpacing(emsNumber);
        editTextView.setLetterSpacing(emsNumber);
    }

    public void setEnterPressed() {
        editTextView.setVisibility(GONE);
        // Unlike the icon path, this keeps the edited text and leaves currentValidText unchanged.
        subTitleView.setText(editTextView.getText());
        subTitleView.setVisibility(VISIBLE);
        image.setImageResource(R.drawable.ic_edit_32dp);
        editing = false;
        showHideSoftKeyboard(editTextView, false);
    }

    public void setIdsForAutomaticTests(String idTitle, String idSubtitle, String idEdit, String idImage) {
        ViewUtils.setInfoForAutomaticTest(titleView, idTitle);
        ViewUtils.setInfoForAutomaticTest(subTitleView, idSubtitle);
        ViewUtils.setInfoForAutomaticTest(editTextView, idEdit);
        ViewUtils.setInfoForAutomaticTest(image, idImage);
    }

    public void showHideSoftKeyboard(EditText editText, boolean shouldShow) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (shouldShow) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            } else {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    public void changeEditableText(String editableText) {
        editTextView.setText(editableText);
    }

    public String getEditableText() {
        return (subTitleView.getText() != null) ? subTitleView.getText().toString() : null;
    }

    public void setMaxLength(int maxLength) {
        if (maxLength > 0) {
            // Replaces any existing filters; a zero or negative length leaves the filters
            // unchanged.
            editTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    public void setupEditableText(String text) {
        subTitleView.setText(text);
    }

    public void setupTitleText(String label) {
        titleView.setText(label);
    }
}
