/*
 * Extends RecyclerView to tell a listener whether its adapter has no items. One
 * AdapterDataObserver is kept registered on at most one adapter at a time, tracked in
 * observedAdapter. setAdapter and the window attach and detach callbacks move the registration
 * between adapters. For CustomAdapterWithHeaders adapters, emptiness counts only the non-header
 * items.
 */
package belnetor.dma.ui.utils.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MyInnerRecyclerView extends RecyclerView
{

	private OnEmptyListListener callback;

	/**
	 * The adapter that currently holds emptyObserver, so it can be unregistered exactly once.
	 */
	private Adapter observedAdapter;

	public MyInnerRecyclerView(Context context)
	{
		super(context);
	}

	public MyInnerRecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyInnerRecyclerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Only onChanged is overridden, so range notifications such as item inserts or removals do not
	 * start a check through this observer.
	 */
	private final AdapterDataObserver emptyObserver = new AdapterDataObserver()
	{
		@Override
		public void onChanged() {
			super.onChanged();
			MyInnerRecyclerView.this.checkIfEmpty();
		}
	};

	/**
	 * With no adapter, the list counts as empty. With no callback, nothing happens.
	 */
	private void checkIfEmpty()
	{
		Adapter adapter = getAdapter();
		if(adapter != null && callback != null)
		{
			boolean isEmpty;
			if(adapter instanceof CustomAdapterWithHeaders)
			{
				isEmpty = ((CustomAdapterWithHeaders)adapter).getItemCountWithoutHeaders() == 0;
				callback.onEmptyList(isEmpty);
			}
			else
			{
				isEmpty = adapter.getItemCount() == 0;
				callback.onEmptyList(isEmpty);
			}
		}
		else if(callback != null)
		{
			callback.onEmptyList(true);
		}
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// Registers again after a detach, but only when nothing is already observed, so the
		// observer is never added twice.
		if(observedAdapter == null && getAdapter() != null)
		{
			observedAdapter = getAdapter();
			observedAdapter.registerAdapterDataObserver(emptyObserver);
		}
	}

	@Override
	public void onDetachedFromWindow()
	{
		if(observedAdapter != null)
		{
			observedAdapter.unregisterAdapterDataObserver(emptyObserver);
			observedAdapter = null;
		}

		super.onDetachedFromWindow();
	}

	@Override
	public void setAdapter(Adapter adapter)
	{
		// super runs first so that checkIfEmpty, called at the end, sees the new adapter through
		// getAdapter.
		super.setAdapter(adapter);

		if(observedAdapter != null)
		{
			observedAdapter.unregisterAdapterDataObserver(emptyObserver);
			observedAdapter = null;
		}

		if(adapter != null)
		{
			adapter.registerAdapterDataObserver(emptyObserver);
			observedAdapter = adapter;
		}

		// Reports the new adapter's state at once; a callback has to be set before setAdapter to
		// receive this first report.
		emptyObserver.onChanged();
	}

	public void setOnListSizeListener(OnEmptyListListener callback)
	{
		this.callback = callback;
	}

	public interface OnEmptyListListener
	{
		void onEmptyList(boolean isEmpty);
	}
}
