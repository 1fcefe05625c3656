/*
 * Turns a riding route search result into a drawn overlay and a distance and time report, with
 * subclasses supplying both the overlay and the report. onInterceptResult accepts a result only
 * when the error code is success and at least one path exists, then hands it to
 * resolveRouteResult. That method works on the first path: handleRidePath adds a step from the
 * query origin, createRouteOverlay draws the path between the result's start and target points,
 * and callback receives meters and minutes as strings.
 */
package com.cytavel.mapbundle.overlay.callback;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteSearch;
import com.cytavel.mapbundle.overlay.RouteOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 重新abstract 主要解决RidePath不一样的问题
 *
 * @param <E> 路线覆盖点
 */
public abstract class AbstractRideRouteCallback<E extends RouteOverlay> extends AbstractRouteCallback<RideRouteResult, E> {
    protected AMap aMap;
    protected Context mContext;
    @DrawableRes
    protected int startResId;
    @DrawableRes
    protected int endResId;

    public AbstractRideRouteCallback(Context context, AMap aMap) {
        this(context, aMap, 0, 0);
    }

    public AbstractRideRouteCallback(Context context, AMap aMap, @DrawableRes int startResId, @DrawableRes int endResId) {
        this.aMap = aMap;
        this.mContext = context;
        this.startResId = startResId;
        this.endResId = endResId;
    }

    protected abstract void createRouteOverlay(RidePath walkPath, LatLonPoint startPoint, LatLonPoint endPoint);


    /**
     * 在首段路线前插入一段从查询起点到首个坐标点的路线
     */
    protected RidePath handleRidePath(RidePath ridePath, RouteSearch.RideRouteQuery query) {
        // Edits the path in place: if the first step has polyline points, a new two-point step
        // from the query's origin to that step's first point is put in front, so the line visibly
        // begins at the requested start. An empty step list or an empty first polyline leaves the
        // path as it was.
        List<RideStep> rideSteps = ridePath.getSteps();
        if (rideSteps.size() > 0) {
            RideStep firstStep = rideSteps.get(0);
            if (firstStep.getPolyline().size() > 0) {

                LatLonPoint startPoint = query.getFromAndTo().getFrom();
                LatLonPoint firstPoint = firstStep.getPolyline().get(0);

                RideStep createFirstStep = new RideStep();

                List<LatLonPoint> polyline = new ArrayList<>();
                polyline.add(startPoint);
                polyline.add(firstPoint);
                createFirstStep.setPolyline(polyline);

                rideSteps.add(0, createFirstStep);
                // resolveRouteResult ignores the returned path and keeps using the one it passed
                // in, so the new list has to be set on that object.
                ridePath.setSteps(rideSteps);
            }
        }
        return ridePath;
    }

    @Override
    public boolean onInterceptResult(RideRouteResult rideRouteResult, int errorCode) {
        // A failed code, a null result or an empty path list is only logged; callback is not
        // called, and true is returned in every case.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS && rideRouteResult != null) {
            List<RidePath> rideRouteResults = rideRouteResult.getPaths();
            if (rideRouteResults != null && !rideRouteResults.isEmpty()) {
                // do something after intercept
                resolveRouteResult(rideRouteResult);
                return true;
            } else {
                Log.e(TAG, "ride route search error!");
            }
        } else {
            Log.e(TAG, "ride route search error!");
        }
        return true;
    }

    @Override
    protected void resolveRouteResult(RideRouteResult rideRouteResult) {
        // Takes index 0 without a check, relying on onInterceptResult having rejected empty path
        // lists.
        RidePath firstRoute = rideRouteResult.getPaths().get(0);
        RouteSearch.RideRouteQuery query = rideRouteResult.getRideQuery();
        // The leading step is added before the overlay is built so it is drawn as part of the
        // route.
        handleRidePath(firstRoute, query);
        createRouteOverlay(firstRoute, rideRouteResult.getStartPos(), rideRouteResult.getTargetPos());
        int dis = getDistance(firstRoute);
        long dur = getDuration(firstRoute);
        // For 2000.4 m and 59 s this sends "2000" and "1", since minutes are rounded up.
        callback(String.valueOf(dis), String.valueOf(dur));
    }

    /**
     * Gets the distance in meters and the duration in minutes, both as decimal strings.
     */
    protected abstract void callback(String maxDistance, String maxTime);
}
