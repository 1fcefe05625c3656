// Stand-in for the AMap navigation SDK (com.amap.api.navi): what a navigation reports (the members
// this app's navigation screen uses).
package com.amap.api.navi;

import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

public interface AMapNaviListener {
    void onInitNaviSuccess();

    void onCalculateRouteSuccess(int[] routeIds);

    void onCalculateRouteFailure(int errorCode);

    void onLocationChange(AMapNaviLocation location);

    void onNaviInfoUpdate(NaviInfo naviInfo);

    void showCross(AMapNaviCross cross);

    void hideCross();

    void onArriveDestination();

    void onEndEmulatorNavi();
}
