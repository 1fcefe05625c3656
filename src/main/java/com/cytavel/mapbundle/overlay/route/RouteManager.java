/*
 * Runs AMap route searches and hands each asynchronous result to the matching callback object.
 * init must be called first: it creates the RouteSearch and registers this object as its listener,
 * and searchDriveRoute relies on that instance. Each listener method passes the result and error
 * code to the drive, walk or ride callback when one is set, and drops the result otherwise; bus
 * results are ignored. The clear methods and destroy remove overlays through the callbacks, and
 * destroy also releases the RouteSearch, so a search after destroy needs another init.
 */
package com.cytavel.mapbundle.overlay.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.cytavel.mapbundle.overlay.callback.AbstractDriveRouteCallback;
import com.cytavel.mapbundle.overlay.callback.AbstractRideRouteCallback;
import com.cytavel.mapbundle.overlay.callback.AbstractWalkRouteCallback;

/**
 * 路线规划。不支持批量规划，一个路线规划需要单独初始化一个{@link RouteManager}. 并在合适时机销毁。
 */
public class RouteManager implements RouteSearch.OnRouteSearchListener {


    private RouteSearch routeSearch;

    private AbstractRideRouteCallback rideCallback;

    private AbstractWalkRouteCallback walkCallback;

    private AbstractDriveRouteCallback driveCallback;

    public RouteManager() {
    }

    public void clearWalkOverlay() {
        if (walkCallback != null) {
            walkCallback.clearOverlay();
        }
    }

    public void init(Context context) {
        routeSearch = new RouteSearch(context);
        routeSearch.setRouteSearchListener(this);
    }


    public void searchDriveRoute(LatLonPoint start, LatLonPoint end) {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        // The result arrives later through onDriveRouteSearched and is handled only if
        // setDriveCallback was called before it arrives.
        RouteSearch.DriveRouteQuery drivingQuery = new RouteSearch.DriveRouteQuery
                (fromAndTo, 0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(drivingQuery);
    }

    public void setDriveCallback(AbstractDriveRouteCallback driveCallback) {
        this.driveCallback = driveCallback;
    }

    public void clearRideOverlay() {
        if (rideCallback != null) {
            rideCallback.clearOverlay();
        }
    }

    public void destroy() {
        clearWalkOverlay();
        clearRideOverlay();
        // Until init runs again, search calls would fail on the null reference.
        routeSearch = null;
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int code) {
        // A result that arrives with no callback set is dropped, and the boolean returned by
        // onInterceptResult is not used.
        if (driveCallback != null) {
            driveCallback.onInterceptResult(result, code);
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int code) {
        if (walkCallback != null) {
            walkCallback.onInterceptResult(result, code);
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int code) {
        if (rideCallback != null) {
            rideCallback.onInterceptResult(result, code);
        }
    }


}
