/*
 * Wraps an AppCompatSpinner with a title label inside a ConstraintLayout, inflated from one
 * layout. setupSpinner fills the spinner from a list, and the other methods pass selection and
 * listeners straight through to the spinner.
 */
package belnetor.dma.ui.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvoza.superconnect.R;

import java.util.List;

public class SpinnerInputView extends ConstraintLayout
{
	private AppCompatSpinner spinnerView;
	private AppCompatTextView titleTextView;

	public SpinnerInputView(Context context)
	{
		super(context);
		inflate(context);
	}

	public SpinnerInputView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflate(context);
	}

	public SpinnerInputView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		inflate(context);
	}

	private void inflate(Context context)
	{
		ViewGroup.inflate(context, R.layout.spinner_input_view, this);

		titleTextView = findViewById(R.id.spinner_title);
		spinnerView = findViewById(R.id.spinner_view);
	}

	public <T> void setupSpinner(List<T>  items)
	{
		// Uses the app's default spinner and dropdown row layouts.
		setupSpinner(items, R.layout.custom_spinner, R.layout.custom_spinner_dropdown_item);
	}

	public <T> void setupSpinner(List<T> items, int spinnerLayoutResId, int dropdownSpinnerLayoutId)
	{
		// Each row layout must hold a TextView with that text id; ArrayAdapter shows each item's
		// toString.
		ArrayAdapter<T> adapter = new ArrayAdapter<T>(getContext(), spinnerLayoutResId, com.google.firebase.R.id.text, items);
		adapter.setDropDownViewResource(dropdownSpinnerLayoutId);

		spinnerView.setAdapter(adapter);
		// Each setup gives the spinner a newly generated id, so instances inflated from the same
		// layout no longer share the spinner_view id.
		spinnerView.setId(ViewGroup.generateViewId());
	}

	/**
	 * The cast is unchecked, so the caller must ask for the same type that was passed to
	 * setupSpinner or get a ClassCastException where the result is used. Null comes back when
	 * nothing is selected.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getSpinnerSelectedItem()
	{
		return (T) spinnerView.getSelectedItem();
	}

	public int getSpinnerSelectedItemPosition()
	{
		// Spinner returns INVALID_POSITION, which is -1, when nothing is selected.
		return spinnerView.getSelectedItemPosition();
	}

	public void setOnSpinnerItemSelected(AdapterView.OnItemSelectedListener listener)
	{
		spinnerView.setOnItemSelectedListener(listener);
	}

	public void setSpinnerSelection(int position)
	{
		spinnerView.setSelection(position);
	}

	public void setupTitle(String title)
	{
		titleTextView.setText(title);
	}
}
