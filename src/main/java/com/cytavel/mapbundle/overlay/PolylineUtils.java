/*
 * Package helpers that convert service coordinates to map coordinates and build polyline options
 * with a fixed texture resource.
 */
package com.cytavel.mapbundle.overlay;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.cytavel.mapbundle.R;

import java.util.ArrayList;
import java.util.List;

class PolylineUtils {


    public static int maxPoints = 2048;


    public static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * The texture bitmap is loaded on every call but attached only when useTexture is true;
     * setUseTexture follows the same flag.
     */
    public static PolylineOptions createPolylineOptions(int color, float width, boolean useTexture) {
        BitmapDescriptor texture = BitmapDescriptorFactory.fromResource(R.drawable.map_line);
        PolylineOptions options = new PolylineOptions();
        if (useTexture) {
            options.setCustomTexture(texture);
        }
        options.setUseTexture(useTexture);
        options.color(color);
        options.width(width);
        return options;
    }

    /**
     * Keeps the input order; an empty list gives an empty list.
     */
    public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> points) {
        ArrayList<LatLng> result = new ArrayList<>();
        for (LatLonPoint point : points) {
            result.add(toLatLng(point));
        }
        return result;
    }


}
