/*
 * A ViewPager whose swiping can be switched off. While setPagingDisabled(true) holds, both touch
 * handling and interception return false, so touches reach child views instead of turning pages.
 */
package com.dravodor.katalozi.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HackyViewPager extends ViewPager {

    private boolean pagingDisabled;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the event, so no page drag starts from it.
        if (this.pagingDisabled) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // During a fake drag the pager never intercepts, so real touches stay with the children.
        if (isFakeDragging()) {
            return false;
        }
        try {
            if (this.pagingDisabled) {
                return false;
            }
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    public void setPagingDisabled(boolean pagingDisabled) {
        this.pagingDisabled = pagingDisabled;
    }
}
