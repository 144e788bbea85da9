/*
 * Stand-in for the PhotoView library's PhotoViewAttacher: a small replacement written for this
 * project, not the library's code. It only places the hotspots of a page over the image shown in
 * an ImageView; no gestures or zoom.
 */
package com.github.chrisbanes.photoview;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;

public class PhotoViewAttacher {

    private final ImageView imageView;
    private final Hotspot hotspot;

    public PhotoViewAttacher(ImageView imageView, Hotspot hotspot) {
        this.imageView = imageView;
        this.hotspot = hotspot;
        // The image matrix changes when the view is laid out, so the hotspots follow it.
        imageView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> update());
    }

    /**
     * Places each hotspot that shares the ImageView's parent at its page position scaled onto the
     * rectangle where the image is drawn, and shows it.
     */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        Map<Integer, HotspotImageView> hotspots = hotspot.getImageHotspots();
        if (hotspots == null || drawable == null
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF shown = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageView.getImageMatrix().mapRect(shown);
        // From the ImageView's content area to the parent layout that holds the hotspots.
        shown.offset(imageView.getLeft() + imageView.getPaddingLeft(), imageView.getTop() + imageView.getPaddingTop());
        float scaleX = shown.width() / hotspot.getPageWidth();
        float scaleY = shown.height() / hotspot.getPageHeight();
        for (HotspotImageView iv : hotspots.values()) {
            // Hotspots of another page sit in another layout and are left to that page's attacher.
            if (iv.getParent() != imageView.getParent()) {
                continue;
            }
            iv.setX(shown.left + iv.getxPosition() * scaleX);
            iv.setY(shown.top + iv.getyPosition() * scaleY);
            iv.setVisibility(View.VISIBLE);
        }
    }
}
