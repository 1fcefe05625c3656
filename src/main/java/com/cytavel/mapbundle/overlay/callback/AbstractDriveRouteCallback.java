/*
 * Turns a driving route search result into a drawn overlay and a distance and time report, leaving
 * the drawing and the reporting to subclasses. The route manager passes each driving result and
 * its error code to onInterceptResult. When the search succeeded and returned at least one path,
 * resolveRouteResult takes the first path. That path first gets a leading step from the query
 * origin through handleRidePath, then goes to createRouteOverlay with the result's start and
 * target points. Last, its distance in meters and duration in minutes go to callback as strings.
 */
package com.cytavel.mapbundle.overlay.callback;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.cytavel.mapbundle.overlay.RouteOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 重新abstract 主要解决DrivePath不一样的问题
 *
 * @param <E> 路线覆盖点
 */
public abstract class AbstractDriveRouteCallback<E extends RouteOverlay> extends AbstractRouteCallback<DriveRouteResult, E> {
    protected AMap aMap;
    protected Context mContext;
    @DrawableRes
    protected int startResId;
    @DrawableRes
    protected int endResId;

    public AbstractDriveRouteCallback(Context context, AMap aMap) {
        this(context, aMap, 0, 0);
    }

    public AbstractDriveRouteCallback(Context context, AMap aMap, @DrawableRes int startResId, @DrawableRes int endResId) {
        this.aMap = aMap;
        this.mContext = context;
        this.startResId = startResId;
        this.endResId = endResId;
    }

    protected abstract void createRouteOverlay(DrivePath walkPath, LatLonPoint startPoint, LatLonPoint endPoint);


    /**
     * 在首段路线前插入一段从查询起点到首个坐标点的路线
     */
    protected DrivePath handleRidePath(DrivePath ridePath, RouteSearch.DriveRouteQuery query) {
        // Changes the given path in place. When it has at least one step and that step's polyline
        // is non-empty, a new step is put at index 0 with a two-point polyline from the query's
        // origin to the first polyline point, so the drawn route starts at the requested point.
        // With no steps, or an empty first polyline, the path is returned unchanged.
        List<DriveStep> rideSteps = ridePath.getSteps();
        if (rideSteps.size() > 0) {
            DriveStep firstStep = rideSteps.get(0);
            if (firstStep.getPolyline().size() > 0) {

                LatLonPoint startPoint = query.getFromAndTo().getFrom();
                LatLonPoint firstPoint = firstStep.getPolyline().get(0);

                DriveStep createFirstStep = new DriveStep();

                List<LatLonPoint> polyline = new ArrayList<>();
                polyline.add(startPoint);
                polyline.add(firstPoint);
                createFirstStep.setPolyline(polyline);

                rideSteps.add(0, createFirstStep);
                // The list is written back onto the path because resolveRouteResult ignores the
                // return value and keeps using the same path object.
                ridePath.setSteps(rideSteps);
            }
        }
        return ridePath;
    }

    @Override
    public boolean onInterceptResult(DriveRouteResult driveRouteResult, int errorCode) {
        // Both failure branches only log and never call callback, so a subclass waiting on
        // callback hears nothing after a failed search; every branch returns true.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS && driveRouteResult != null) {
            List<DrivePath> rideRouteResults = driveRouteResult.getPaths();
            if (rideRouteResults != null && !rideRouteResults.isEmpty()) {
                // do something after intercept
                resolveRouteResult(driveRouteResult);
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
    protected void resolveRouteResult(DriveRouteResult driveRouteResult) {
        // Only the first path is used; onInterceptResult has already checked that the list is
        // non-empty, so a direct call with no paths would throw.
        DrivePath firstRoute = driveRouteResult.getPaths().get(0);
        RouteSearch.DriveRouteQuery query = driveRouteResult.getDriveQuery();
        // Must run before createRouteOverlay so that the overlay includes the inserted leading
        // step.
        handleRidePath(firstRoute, query);
        createRouteOverlay(firstRoute, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos());
        int dis = getDistance(firstRoute);
        long dur = getDuration(firstRoute);
        // Example: a path of 1523.7 m and 125 s gives dis 1523 (truncated) and dur 3 (rounded up),
        // sent as "1523" and "3".
        callback(String.valueOf(dis), String.valueOf(dur));
    }

    /**
     * Receives the distance in meters and the duration in whole minutes as decimal strings.
     */
    protected abstract void callback(String maxDistance, String maxTime);
}
