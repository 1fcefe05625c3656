// Stand-in for the AMap map SDK (com.amap.api.maps): builds camera changes. A change to bounds
// centres them and picks the largest zoom at which they fit the view less its padding.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate((current, w, h) -> position);
    }

    public static CameraUpdate changeLatLng(final LatLng latLng) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(latLng, c.zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(latLng, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBoundsRect(bounds, padding, padding, padding, padding);
    }

    public static CameraUpdate newLatLngBoundsRect(final LatLngBounds bounds, final int left, final int right,
                                                   final int top, final int bottom) {
        return new CameraUpdate((c, w, h) -> {
            LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            int usableWidth = Math.max(1, w - left - right);
            int usableHeight = Math.max(1, h - top - bottom);
            // Only whole zoom levels from 20 down to 3 are tried, where the SDK fits the bounds
            // with a fractional zoom; bounds needing 12.4 get 12 here.
            float zoom = AMap.MAX_ZOOM;
            while (zoom > AMap.MIN_ZOOM) {
                double[] sw = AMap.toPixels(bounds.southwest, zoom);
                double[] ne = AMap.toPixels(bounds.northeast, zoom);
                if (Math.abs(ne[0] - sw[0]) <= usableWidth && Math.abs(sw[1] - ne[1]) <= usableHeight) {
                    break;
                }
                zoom -= 1;
            }
            return new CameraPosition(center, zoom, c.tilt, c.bearing);
        });
    }
}
