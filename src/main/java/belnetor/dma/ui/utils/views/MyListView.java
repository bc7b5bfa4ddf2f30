package belnetor.dma.ui.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * The MyListView class extends the ListView class by adding a custom implementation. The implementation sets the layout height of the MyListView
 * to fit all of its rows.
 */

@SuppressWarnings("unused")
public class MyListView extends ListView
{
	private ViewGroup.LayoutParams params;
	private int oldCount = 0;

	public MyListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyListView(Context context)
	{
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	/**
	 * When the item count changes, sets the height to the item count times the height of the first row
	 */
	@Override
	public void onDraw(Canvas canvas)
	{
		if (getCount() != oldCount && getChildAt(0) != null)
		{
			// Every row is assumed to be as tall as the first one, plus 1 px. For example, 3 rows
			// of 50 px give 153 px. The height is only updated once a row has been laid out.
			int height = getChildAt(0).getHeight() + 1;
			oldCount = getCount();
			params = getLayoutParams();
			params.height = getCount() * height;

			setLayoutParams(params);
		}
		super.onDraw(canvas);
	}
}
