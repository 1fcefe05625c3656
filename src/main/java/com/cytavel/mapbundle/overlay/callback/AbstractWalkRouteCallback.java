/*
 * Turns a walking route search result into a drawn overlay and a distance and time report, leaving
 * the overlay and the report to subclasses. onInterceptResult checks the error code and the path
 * list, then passes the result to resolveRouteResult. From the first path, handleRidePath adds a
 * step that starts at the query origin, createRouteOverlay draws the path between the result's
 * start and target points, and callback receives meters and minutes as strings. Unlike the ride
 * and drive bases, a failed code or a null result also reaches callback, as two nulls.
 */
package com.cytavel.mapbundle.overlay.callback;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.cytavel.mapbundle.overlay.RouteOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 重新abstract 主要解决WalkPath不一样的问题
 *
 * @param <E> 路线覆盖点
 */
public abstract class AbstractWalkRouteCallback<E extends RouteOverlay> extends AbstractRouteCallback<WalkRouteResult, E> {
    protected AMap aMap;
    protected Context mContext;
    @DrawableRes
    protected int startResId;
    @DrawableRes
    protected int endResId;

    public AbstractWalkRouteCallback(Context context, AMap aMap) {
        this(context, aMap, 0, 0);
    }

    public AbstractWalkRouteCallback(Context context, AMap aMap, @DrawableRes int startResId, @DrawableRes int endResId) {
        this.aMap = aMap;
        this.mContext = context;
        this.startResId = startResId;
        this.endResId = endResId;
    }

    protected abstract void createRouteOverlay(WalkPath walkPath, LatLonPoint startPoint, LatLonPoint endPoint);


    /**
     * 在首段路线前插入一段从查询起点到首个坐标点的路线
     */
    protected WalkPath handleRidePath(WalkPath ridePath, RouteSearch.WalkRouteQuery query) {
        // Modifies the path in place: when the first step has polyline points, a new step whose
        // polyline runs from the query's origin to that first point is put at index 0, so the
        // drawn walk begins at the requested origin. With no steps, or an empty first polyline,
        // nothing changes.
        List<WalkStep> rideSteps = ridePath.getSteps();
        if (rideSteps.size() > 0) {
            WalkStep firstStep = rideSteps.get(0);
            if (firstStep.getPolyline().size() > 0) {

                LatLonPoint startPoint = query.getFromAndTo().getFrom();
                LatLonPoint firstPoint = firstStep.getPolyline().get(0);

                WalkStep createFirstStep = new WalkStep();

                List<LatLonPoint> polyline = new ArrayList<>();
                polyline.add(startPoint);
                polyline.add(firstPoint);
                createFirstStep.setPolyline(polyline);

                rideSteps.add(0, createFirstStep);
                // The caller keeps using the same path and ignores the return value, so the
                // updated list is set back on it.
                ridePath.setSteps(rideSteps);
            }
        }
        return ridePath;
    }

    @Override
    public boolean onInterceptResult(WalkRouteResult walkRouteResult, int errorCode) {
        // An empty path list is only logged and callback is not called; a failed code or a null
        // result is logged and then reported through callback(null, null). True is returned in all
        // cases.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS && walkRouteResult != null) {
            List<WalkPath> rideRouteResults = walkRouteResult.getPaths();
            if (rideRouteResults != null && !rideRouteResults.isEmpty()) {
                // do something after intercept
                resolveRouteResult(walkRouteResult);
                return true;
            } else {
                Log.e(TAG, "ride route search error!");
            }
        } else {
            Log.e(TAG, "ride route search error!");
            callback(null, null);
        }
        return true;
    }

    @Override
    protected void resolveRouteResult(WalkRouteResult walkRouteResult) {
        // Index 0 is safe only because onInterceptResult rejects empty path lists first.
        WalkPath firstRoute = walkRouteResult.getPaths().get(0);
        RouteSearch.WalkRouteQuery query = walkRouteResult.getWalkQuery();
        // Runs before createRouteOverlay so the drawn walk includes the step from the origin.
        handleRidePath(firstRoute, query);
        createRouteOverlay(firstRoute, walkRouteResult.getStartPos(), walkRouteResult.getTargetPos());
        int dis = getDistance(firstRoute);
        long dur = getDuration(firstRoute);
        // A 350.9 m, 300 s walk is reported as "350" and "5".
        callback(String.valueOf(dis), String.valueOf(dur));
    }

    /**
     * Gets the distance in meters and the duration in minutes as strings, or two nulls when the
     * search failed.
     */
    protected abstract void callback(String maxDistance, String maxTime);
}
