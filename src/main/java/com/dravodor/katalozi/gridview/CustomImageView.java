/*
 * Image view whose height is derived from its measured width, so grid cells keep a fixed portrait
 * shape whatever the column width.
 */
package com.dravodor.katalozi.gridview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dravodor.katalozi.constants.Constants;

public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Requires the context to be an Activity, or the cast throws. For example, a 300 px width
        // gives 400 px in landscape and 450 px in portrait.
        if (Constants.isLandscape((Activity) getContext())) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() + getMeasuredWidth() / 3);
        } else {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() + getMeasuredWidth() / 2);
        }
    }
}
