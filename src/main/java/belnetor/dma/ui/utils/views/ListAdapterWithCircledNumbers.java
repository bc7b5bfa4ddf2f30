/*
 * Backs a ListView of description rows, each headed by a circled number that is its position plus
 * one. Descriptions come either from string resource ids or from plain strings, gathered into one
 * Object list. The static factories build the adapter and attach it to the given ListView. getView
 * then applies any style fields not left at their sentinel.
 */
package belnetor.dma.ui.utils.views;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.ixvoza.source.ui.textview.CircularTextView;
import com.ixvoza.source.ui.textview.CircularTextViewType;
import com.ixvoza.superconnect.R;

import java.util.ArrayList;
import java.util.List;

public class ListAdapterWithCircledNumbers extends ArrayAdapter<Object>
{
	/**
	 * Null keeps whatever circle type the row layout defines.
	 */
	private CircularTextViewType type = null;
	/**
	 * The row layout must contain views with ids circularNumPage and failed_description, because
	 * getView looks up both.
	 */
	private int layoutResId = R.layout.failed_description_line;
	/**
	 * A value of -1 means "leave the layout default" for this field and the next three. circleSize
	 * is the number's text size in dp, and textColor is a color resource id resolved when a row is
	 * built.
	 */
	private int circleColor = -1;
	private float circleSize = -1;
	private float textSize = -1;
	private int textColor = -1;

	/**
	 * The constructors are private, so instances come only from the factories, which also set the
	 * adapter on the list.
	 */
	private ListAdapterWithCircledNumbers(Context context, List<Object> objects)
	{
		super(context, 0, objects);
	}

	private ListAdapterWithCircledNumbers(Context context, List<Object> objects, CircularTextViewType type)
	{
		super(context, 0, objects);
		this.type = type;
	}

	/**
	 * Exactly one list is expected: a non-null integer list wins, and otherwise the string list is
	 * copied, so it must not be null then.
	 */
	private static ArrayList<Object> getObjectList(List<Integer> failedList, List<String> failedStringList)
	{
		ArrayList<Object> objectList = new ArrayList<>();
		if (failedList != null)
		{
			objectList.addAll(failedList);
		}
		else
		{
			objectList.addAll(failedStringList);
		}
		return objectList;
	}

	/**
	 * Integer entries are string resource ids, not numbers to display.
	 */
	public static ListAdapterWithCircledNumbers newInstance(Context context, ListView listView, List<Integer> failedList)
	{
		ListAdapterWithCircledNumbers listAdapterWithCircledNumbers = new ListAdapterWithCircledNumbers(context, getObjectList(failedList, null));
		listView.setAdapter(listAdapterWithCircledNumbers);
		return listAdapterWithCircledNumbers;
	}

	public static ListAdapterWithCircledNumbers newStringInstance(Context context, ListView listView, List<String> failedList)
	{
		ListAdapterWithCircledNumbers listAdapterWithCircledNumbers = new ListAdapterWithCircledNumbers(context, getObjectList(null, failedList));
		listView.setAdapter(listAdapterWithCircledNumbers);
		return listAdapterWithCircledNumbers;
	}

	public static ListAdapterWithCircledNumbers newInstance(Context context, ListView listView, List<Integer> failedList, CircularTextViewType type)
	{
		ListAdapterWithCircledNumbers listAdapterWithCircledNumbers = new ListAdapterWithCircledNumbers(context, getObjectList(failedList, null), type);
		listView.setAdapter(listAdapterWithCircledNumbers);
		return listAdapterWithCircledNumbers;
	}

	public static ListAdapterWithCircledNumbers newStringInstance(Context context, ListView listView, List<String> failedList, CircularTextViewType type)
	{
		ListAdapterWithCircledNumbers listAdapterWithCircledNumbers = new ListAdapterWithCircledNumbers(context, getObjectList(null, failedList), type);
		listView.setAdapter(listAdapterWithCircledNumbers);
		return listAdapterWithCircledNumbers;
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent)
	{
		// Each call inflates a new row from layoutResId with no parent, replacing the passed
		// convertView whenever the inflater is found.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		if (inflater != null)
		{
			convertView = inflater.inflate(layoutResId, null);
		}

		CircularTextView circularTextView = convertView.findViewById(R.id.circularNumPage);
		TextView failedDescription = convertView.findViewById(R.id.failed_description);
		Object item = getItem(position);
		if (item != null)
		{
			if (item instanceof Integer)
			{
				// The cast picks setText(int), which looks the value up as a string resource.
				failedDescription.setText((int) item);
			}
			else if (item instanceof String)
			{
				failedDescription.setText((String) item);
			}

			// Numbering is 1-based: position 0 shows "1", and position 4 shows "5".
			circularTextView.setText(String.valueOf((position + 1)));

			if (circleColor != -1)
			{
				circularTextView.updateBackgroundColor(circleColor);
			}

			if (circleSize != -1)
			{
				//noinspection SuspiciousNameCombination
				circularTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, circleSize);
			}

			if (textSize != -1)
			{
				failedDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			}

			if (textColor != -1)
			{
				// Only the number's color changes; the description keeps its layout color.
				circularTextView.setTextColor(ResourcesCompat.getColor(getContext().getResources(), textColor, null));
			}

			if (type != null)
			{
				circularTextView.updateCircleType(type);
			}
		}
		return convertView;
	}
}
