/*
 * Walk callback that draws the first path with the shared RouteStyle color and width and fits the
 * map to it. Its callback is empty, so distance and time are computed but not passed on.
 */
package com.cytavel.mapbundle.overlay.callback;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.cytavel.mapbundle.overlay.RouteStyle;
import com.cytavel.mapbundle.overlay.WalkRouteOverlay;

public class DefaultWalkRouteCallback extends AbstractWalkRouteCallback<WalkRouteOverlay> {
    public DefaultWalkRouteCallback(Context context, AMap aMap) {
        super(context, aMap);
    }

    public DefaultWalkRouteCallback(Context context, AMap aMap, int startResId, int endResId) {
        super(context, aMap, startResId, endResId);
    }

    @Override
    protected void callback(String maxDistance, String maxTime) {

    }

    @Override
    protected void createRouteOverlay(WalkPath walkPath, LatLonPoint startPoint, LatLonPoint endPoint) {
        mRouteOverlay = new WalkRouteOverlay(mContext, aMap, walkPath, startPoint, endPoint);
        // Color and width come from the RouteStyle singleton at the moment the result arrives, so
        // every walk overlay built here follows the current shared setting.
        mRouteOverlay.setStyle(RouteStyle.getInstance().getColor(), RouteStyle.getInstance().getWidth());
        mRouteOverlay.draw();
        mRouteOverlay.fitBounds();
    }
}
