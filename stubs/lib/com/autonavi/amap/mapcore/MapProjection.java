// Stand-in for the AMap map core (com.autonavi.amap.mapcore): lon/lat to Web Mercator pixels at the
// map core's fixed zoom 20 (y grows southwards).
package com.autonavi.amap.mapcore;

public class MapProjection {
    public static void lonlat2Geo(double lon, double lat, IPoint point) {
        double size = 256.0 * (1 << 20);
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
        point.x = (int) ((lon + 180) / 360 * size);
        point.y = (int) ((0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size);
    }
}
