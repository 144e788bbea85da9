/*
 * Stand-in for the PhotoView library's PhotoView: a small replacement written for this project,
 * not the library's code. A plain ImageView that layouts can inflate; no gestures or zoom.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
