/*
 * Wraps a titled MultiSpinnerView and keeps the latest checkbox selection as a boolean array, one
 * flag per item. The spinner reports through onItemsSelected, which it calls when its dialog is
 * cancelled, and the result is read with getVoxBooleanList.
 */
package belnetor.dma.ui.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvoza.superconnect.R;

import java.util.ArrayList;
import java.util.Arrays;

import belnetor.dma.core.DmaDemoManager;

public class MultiSpinnerInputView extends ConstraintLayout implements MultiSpinnerView.MultiSpinnerListener
{
	private MultiSpinnerView spinnerView;
	private AppCompatTextView titleTextView;
	private boolean[] voxBooleanList;
	/**
	 * The spinner receives this view itself as its selection callback.
	 */
	private final MultiSpinnerView.MultiSpinnerListener listener = this;

	public MultiSpinnerInputView(Context context)
	{
		super(context);
		inflate(context);
	}

	public MultiSpinnerInputView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflate(context);
	}

	public MultiSpinnerInputView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		inflate(context);
	}

	private void inflate(Context context)
	{
		ViewGroup.inflate(context, R.layout.multispinner_input_view, this);

		titleTextView = findViewById(R.id.spinner_title);
		spinnerView = findViewById(R.id.multispinner_view);
	}

	public void setupSpinnerWithCheckbox(ArrayList<DmaDemoManager.MultispinnerDemoMenuItem> items)
	{
		// The array starts all false with one slot per item, whatever the items' own selected
		// flags are. The empty string is the spinner's text when nothing is picked, and this view
		// is the anchor the dialog is positioned against.
		voxBooleanList = new boolean[items.size()];
		Arrays.fill(voxBooleanList, false);
		spinnerView.setItems(items, "", listener, this);
	}

	public boolean[] getVoxBooleanList()
	{
		// Returns the stored array itself. It holds all false until the spinner first reports, and
		// null before setupSpinnerWithCheckbox is called.
		return voxBooleanList;
	}

	@Override
	public void onItemsSelected(boolean[] selected)
	{
		// The whole array is replaced by the one the spinner built from its items.
		voxBooleanList = selected;
	}

	public void setupTitle(String title)
	{
		titleTextView.setText(title);
	}
}
