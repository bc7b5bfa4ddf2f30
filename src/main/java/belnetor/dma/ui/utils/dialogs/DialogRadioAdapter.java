/*
 * Shows a list of radio rows, each with a title and an optional subtitle, and tracks one selected
 * position. getView builds each row; checking a row's radio button stores that position in
 * selectedCheckId. notifyDataSetChanged then redraws every row, so only the stored position stays
 * checked. Callers read the choice through getRadioButtonCheckedIndex, where -1 means nothing has
 * been chosen.
 */
package belnetor.dma.ui.utils.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixvoza.superconnect.R;

import java.util.List;

import belnetor.dma.ui.utils.views.ViewUtils;

public class DialogRadioAdapter extends ArrayAdapter<String> {

    /**
     * When this list is not null, it must hold an entry for every title position, because getView
     * reads it by the same index.
     */
    private List<String> subTitles;
    /**
     * Index of the checked row, or -1 when there is none; a value of 2 checks only the third row.
     */
    private int selectedCheckId;

    public DialogRadioAdapter(Context context, List<String> titles, List<String> subTitles, int selectedCheckId) {
        super(context, 0, titles);
        this.subTitles = subTitles;
        this.selectedCheckId = selectedCheckId;
    }

    /**
     * Records the clicked position and redraws the list, which unchecks the row that was checked
     * before.
     */
    private void onRadioButtonClick(int idClicked) {
        selectedCheckId = idClicked;
        notifyDataSetChanged();
    }

    /**
     * Only the first four positions get a test id; position 4 and above get none.
     */
    private void setIdForAutomaticTests(RadioButton radioButton, int position) {
        switch (position) {
            case 0:
                ViewUtils.setInfoForAutomaticTest(radioButton, "dialog_first_radio_button");
                break;
            case 1:
                ViewUtils.setInfoForAutomaticTest(radioButton, "dialog_second_radio_button");
                break;
            case 2:
                ViewUtils.setInfoForAutomaticTest(radioButton, "dialog_third_radio_button");
                break;
            case 3:
                ViewUtils.setInfoForAutomaticTest(radioButton, "dialog_fourth_radio_button");
                break;
            default:
                break;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View retval = convertView;
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (null != inflater) {
            // A fresh row is inflated on every call, so the listener set below is the only one on
            // that button.
            retval = inflater.inflate(R.layout.radio_button_line_element, null);

            AppCompatTextView title = retval.findViewById(R.id.radio_line_title);
            AppCompatTextView subTitle = retval.findViewById(R.id.radio_line_sub_title);
            AppCompatRadioButton radioButton = retval.findViewById(R.id.radio_line_radio_button);

            if (getItem(position) != null) {
                title.setText(getItem(position));
                if (subTitles != null) {
                    subTitle.setVisibility(View.VISIBLE);
                    subTitle.setText(subTitles.get(position));
                } else {
                    subTitle.setVisibility(View.GONE);
                }
                // With -1, each button keeps the checked state the layout gives it.
                if (selectedCheckId != -1) {
                    radioButton.setChecked(position == selectedCheckId);
                }
                // The listener is attached after setChecked, so binding a row does not itself
                // count as a click; it ignores isChecked and records the position on any change.
                radioButton.setOnCheckedChangeListener((compoundButton, isChecked) -> onRadioButtonClick(position));
            }
            View bottomSeparator = retval.findViewById(R.id.bottom_separtor);
            View topSeparator = retval.findViewById(R.id.top_separator);
            // Every row shows its top line, and only the last row also shows its bottom line; with
            // three items, only position 2 shows it, which closes off the list.
            topSeparator.setVisibility(View.VISIBLE);
            if (position != getCount() - 1){
                bottomSeparator.setVisibility(View.GONE);
            }else{
                bottomSeparator.setVisibility(View.VISIBLE);
            }
            setIdForAutomaticTests(radioButton, position);
        }
        return retval;
    }

    public int getRadioButtonCheckedIndex() {
        return selectedCheckId;
    }
}
