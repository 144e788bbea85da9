package com.dravodor.katalozi.tabswipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout whose pull refreshes when one of the named children is shown and scrolled
 * to its top, so the grid and its empty view both take the gesture.
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

	private View[] swipeableChildren;

	public MultiSwipeRefreshLayout(Context context) {
		super(context);
	}

	public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeableChildren(final int... ids) {
		swipeableChildren = new View[ids.length];
		for (int i = 0; i < ids.length; i++) {
			swipeableChildren[i] = findViewById(ids[i]);
		}
	}

	@Override
	public boolean canChildScrollUp() {
		if (swipeableChildren == null) {
			return super.canChildScrollUp();
		}
		for (View view : swipeableChildren) {
			if (view != null && view.isShown() && !view.canScrollVertically(-1)) {
				return false;
			}
		}
		return true;
	}
}
