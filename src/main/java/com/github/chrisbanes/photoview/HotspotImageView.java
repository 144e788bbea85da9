package com.github.chrisbanes.photoview;

import android.content.Context;
import android.widget.ImageView;

/**
 * A product marker shown over a catalogue page. xPosition and yPosition are in the page's own
 * coordinates (see Hotspot's page width and height).
 */
public class HotspotImageView extends ImageView {

    private int xPosition;
    private int yPosition;
    private String description;
    private int product_id;

    public HotspotImageView(Context context) {
        super(context);
    }

    public int getxPosition() {
        return xPosition;
    }

    public void setxPosition(int xPosition) {
        this.xPosition = xPosition;
    }

    public int getyPosition() {
        return yPosition;
    }

    public void setyPosition(int yPosition) {
        this.yPosition = yPosition;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }
}
