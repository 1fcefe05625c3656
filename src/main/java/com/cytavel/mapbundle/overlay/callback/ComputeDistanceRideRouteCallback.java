/*
 * Ride callback that reports distance and duration without drawing anything. Its
 * resolveRouteResult skips both the leading-step insertion and the overlay step, so mRouteOverlay
 * stays null and clearOverlay has nothing to remove.
 */
package com.cytavel.mapbundle.overlay.callback;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.cytavel.mapbundle.overlay.RideRouteOverlay;

/**
 * 只计算时间和路程，不绘制路线的骑行回调
 */
public abstract class ComputeDistanceRideRouteCallback extends AbstractRideRouteCallback<RideRouteOverlay> {
    public ComputeDistanceRideRouteCallback(Context context, AMap aMap) {
        super(context, aMap);
    }

    @Override
    protected void createRouteOverlay(RidePath walkPath, LatLonPoint startPoint, LatLonPoint endPoint) {
    }


    @Override
    protected void resolveRouteResult(RideRouteResult rideRouteResult) {
        // Like the base version, it uses only the first path and leaves callback to subclasses.
        RidePath firstRoute = rideRouteResult.getPaths().get(0);
        int dis = getDistance(firstRoute);
        long dur = getDuration(firstRoute);
        callback(String.valueOf(dis), String.valueOf(dur));
    }
}
