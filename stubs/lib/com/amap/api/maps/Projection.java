// Stand-in for the AMap map SDK (com.amap.api.maps): converts between positions and the view's
// pixels (Web Mercator at the camera's zoom, the camera target at the view's centre).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        double[] p = AMap.toPixels(latLng, map.getCameraPosition().zoom);
        double[] c = AMap.toPixels(map.getCameraPosition().target, map.getCameraPosition().zoom);
        return new Point((int) Math.round(p[0] - c[0] + map.viewWidth() / 2.0),
                (int) Math.round(p[1] - c[1] + map.viewHeight() / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        float zoom = map.getCameraPosition().zoom;
        double[] c = AMap.toPixels(map.getCameraPosition().target, zoom);
        return AMap.fromPixels(point.x - map.viewWidth() / 2.0 + c[0], point.y - map.viewHeight() / 2.0 + c[1], zoom);
    }
}
