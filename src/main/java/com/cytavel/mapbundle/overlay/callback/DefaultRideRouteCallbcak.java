/*
 * Ride callback that draws the first path as a RideRouteOverlay, moves the map to fit it, and
 * leaves the distance and time report to subclasses.
 */
package com.cytavel.mapbundle.overlay.callback;

import android.content.Context;
import android.support.annotation.DrawableRes;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.cytavel.mapbundle.overlay.RideRouteOverlay;

public abstract class DefaultRideRouteCallbcak extends AbstractRideRouteCallback<RideRouteOverlay> {
    public DefaultRideRouteCallbcak(Context context, AMap aMap) {
        super(context, aMap);
    }

    public DefaultRideRouteCallbcak(Context context, AMap aMap, @DrawableRes int startResId, @DrawableRes int endResId) {
        super(context, aMap, startResId, endResId);
    }

    @Override
    protected void createRouteOverlay(RidePath walkPath, LatLonPoint startPoint, LatLonPoint endPoint) {
        mRouteOverlay = new RideRouteOverlay(mContext, aMap, walkPath, startPoint, endPoint);
        // Non-zero resource values are applied to the overlay. The two-argument constructor passes
        // 0, which keeps the overlay's own defaults.
        if (startResId != 0) {
            mRouteOverlay.setLineWidth(startResId);
        }
        if (endResId != 0) {
            mRouteOverlay.setLineColor(endResId);
        }
        // Drawing comes before fitBounds, and the overlay stays in mRouteOverlay so that
        // clearOverlay can remove it later.
        mRouteOverlay.draw();
        mRouteOverlay.fitBounds();
    }

}
