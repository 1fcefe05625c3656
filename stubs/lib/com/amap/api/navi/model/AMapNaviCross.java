// Stand-in for the AMap navigation SDK (com.amap.api.navi.model): the enlarged picture of a crossing
// (a straight route has none; this is only its type).
package com.amap.api.navi.model;

import android.graphics.Bitmap;

public class AMapNaviCross {
    private final Bitmap bitmap;

    public AMapNaviCross(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
