/*
 * Supplies hotspot image views keyed by integer, plus page width and height.
 */
package com.github.chrisbanes.photoview;

import java.util.Map;

public interface Hotspot {
    Map<Integer, HotspotImageView> getImageHotspots();

    int getPageWidth();

    int getPageHeight();
}
