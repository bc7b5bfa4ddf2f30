package belnetor.dma.ui.utils.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.res.ResourcesCompat;

import com.ixvoza.superconnect.R;

import java.util.ArrayList;
import java.util.List;

import belnetor.dma.core.DmaDemoManager;

/**
 * A spinner that opens a multi-choice dialog instead of a dropdown. Selection is stored on the
 * items themselves, and the spinner shows a single line summarising it.
 */
public class MultiSpinnerView extends AppCompatSpinner implements DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnCancelListener
{
	private List<DmaDemoManager.MultispinnerDemoMenuItem> items;
	private String defaultText;
	private MultiSpinnerListener listener;
	private View anchor;

	public MultiSpinnerView(Context context)
	{
		super(context);
	}

	public MultiSpinnerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MultiSpinnerView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public void setListener(MultiSpinnerListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		// The dialog has no buttons, so cancelling it (back press or an outside touch) is the
		// point where the choice is committed and shown.
		String spinnerText;
		StringBuffer spinnerBuffer = new StringBuffer();

		boolean allUnselected = true;

		// builds a comma separated text from the titles of the selected items
		for (int i = 0; i < items.size(); i++)
		{
			if (items.get(i).isSelected())
			{
				spinnerBuffer.append(items.get(i).getTitle());
				spinnerBuffer.append(", ");
				allUnselected = false;
			}
		}

		if (allUnselected)
		{
			// With nothing selected, the text passed to setItems is shown.
			spinnerText = defaultText;
		}
		else
		{
			spinnerText = spinnerBuffer.toString();
			// Drops the trailing separator, e.g. "A, B, " becomes "A, B".
			if (spinnerText.length() > 2)
			{
				spinnerText = spinnerText.substring(0, spinnerText.length() - 2);
			}
		}

		//Set string text to spinner view ui
		ArrayAdapter<String> adapter =
			new ArrayAdapter<>(getContext(), R.layout.custom_spinner, com.google.firebase.R.id.text, new String[]{spinnerText});

		// set the default selection to be the item in position 0 from the new adapter
		setAdapter(adapter);

		// indicates spinner to trigger items selected listener
		listener.onItemsSelected(getFootprintBooleanArray());
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked)
	{
		// set checked status for each set or unset it
		if (isChecked)
		{
			// Ticks change the items at once. They persist even though the summary is rebuilt only
			// on cancel.
			items.get(which).setSelected(true);
		}
		else
		{
			items.get(which).setSelected(false);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean performClick()
	{
		// setItems must have been called first, because items and anchor are read here.
		int[] screenPos = new int[2];
		int widthDialog = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
		int widthDelta = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MultispinnerWrapContentDialog);

		builder.setMultiChoiceItems(getFootprintVoxArray().toArray(new CharSequence[items.size()]),
			getFootprintBooleanArray(), this);
		builder.setOnCancelListener(this);

		final AlertDialog dialog = builder.create();

		dialog.getWindow().setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.footprint_dialog_demo_menu_background, null));
		WindowManager.LayoutParams dialogLayoutParams = new WindowManager.LayoutParams();
		dialogLayoutParams.copyFrom(dialog.getWindow().getAttributes());

		anchor.getLocationInWindow(screenPos);

		dialogLayoutParams.gravity = Gravity.TOP;
		// For example, at density 2 with the anchor at x = 100 px: 100 + 400 / 2 - 40 = 260.
		dialogLayoutParams.x = screenPos[0] + widthDialog / 2 - widthDelta;
		// The dialog's top is aligned with the anchor's top in the window, not placed below it.
		dialogLayoutParams.y = screenPos[1];
		dialogLayoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
		dialogLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(dialogLayoutParams);
		dialog.show();

		return true;
	}

	// Stores the items, listener and anchor and shows the default text in the spinner
	public void setItems(List<DmaDemoManager.MultispinnerDemoMenuItem> items, String allText, MultiSpinnerListener listener, View anchor)
	{
		// save the data into the class object
		this.items = items;
		// The list is kept by reference, so ticks write into the caller's items. The single
		// adapter entry makes the spinner display allText.
		defaultText = allText;
		this.listener = listener;
		this.anchor = anchor;

		// Creates a new adapter and sets it as the content for this spinner
		android.widget.ArrayAdapter<String> adapter =
			new android.widget.ArrayAdapter<>(getContext(), R.layout.custom_spinner, com.google.firebase.R.id.text, new String[]{allText});

		// set the default selection to be the item in position 0 from the new adapter
		setAdapter(adapter);
	}

	// An interface to be implemented in case the data in spinner changed
	public interface MultiSpinnerListener
	{
		void onItemsSelected(boolean[] selected);
	}

	private boolean[] getFootprintBooleanArray()
	{
		// Built fresh on every call, so index i matches item i and dialog row i.
		boolean[] footprintBooleanArray = new boolean[items.size()];
		for (int i = 0; i < items.size(); i++)
		{
			footprintBooleanArray[i] = items.get(i).isSelected();
		}
		return footprintBooleanArray;
	}

	private ArrayList<String> getFootprintVoxArray()
	{
		ArrayList<String> footprintVoxArray = new ArrayList<String>();
		for (int i = 0; i < items.size(); i++)
		{
			footprintVoxArray.add(items.get(i).getTitle());
		}
		return footprintVoxArray;
	}
}
