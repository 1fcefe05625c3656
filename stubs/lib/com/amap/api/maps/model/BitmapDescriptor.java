// Stand-in for the AMap map SDK (com.amap.api.maps.model): an icon image for markers and lines.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;
    private final String path;

    BitmapDescriptor(Bitmap bitmap, int resourceId, String path) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.path = path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
