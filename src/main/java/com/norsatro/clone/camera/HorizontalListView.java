/*
 * Builds one child per adapter item when the adapter is set, measures each child at its own
 * preferred size, and lays the children in a single row from x 0, each starting where the previous
 * one ended. Measuring and layout only walk the children that setAdapter added, so the row
 * reflects the adapter as it was at that call; nothing here watches the adapter for later changes.
 * A tap on a child goes through performItemClick with the position captured when that child was
 * made.
 */
package com.norsatro.clone.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays the adapter's views side by side, left to right, and hands a tap on one of them to the
 * OnItemClickListener with that view's position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		// Drops the children of any earlier adapter, so a second setAdapter replaces the row
		// instead of adding to it.
		removeAllViewsInLayout();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A fresh final copy for each pass, so each listener keeps its own index and not the
			// loop variable.
			final int position = i;
			View child = adapter.getView(i, null, this);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(v, position, adapter.getItemId(position));
				}
			});
			// Passing true for preventRequestLayout skips a layout request per child; the single
			// requestLayout after the loop covers them all.
			addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
		}
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0, height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// UNSPECIFIED lets each child take its own preferred size whatever this view's bounds
			// are; children 50 and 80 wide, 40 and 60 tall, give 130x60 before resolveSize.
			int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(unspecified, unspecified);
			width += child.getMeasuredWidth();
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Every child is top-aligned at y 0 at its measured size, so a shorter child leaves
			// space below it.
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}
}
