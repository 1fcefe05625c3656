/*
 * Static helpers that move an AMap camera: to a point at zoom 18 over an 800 ms animation, one
 * zoom level closer over 300 ms, to a bounds rectangle with padding, or straight to a zoom with no
 * animation. animateToCoordinates wraps its numbers in a LatLng and hands them to animateToLatLng.
 */
package com.cytavel.mapbundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUtils {

    /**
     * 放大一级时的动画时长，单位毫秒
     */
    private static final int MIN_ANIMATE_DELAY_MILLIS = 300;

    /**
     * 动画移动到指定坐标
     *
     * @param latitude  (double) 纬度
     * @param longitude (double) 经度
     */
    public static void animateToCoordinates(double latitude, double longitude, final AMap map) {
        animateToLatLng(new LatLng(latitude, longitude), map);
    }

    public static void zoomInOneLevel(AMap map) {
        CameraPosition cameraPosition = map.getCameraPosition();
        if (cameraPosition == null) {
            return;
        }
        // Keeps the current target and adds one level, e.g. zoom 15.0 becomes 16.0. A null camera
        // position returns without moving.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(cameraPosition.target, cameraPosition.zoom + 1), MIN_ANIMATE_DELAY_MILLIS, null);
    }

    /**
     * 直接设置缩放级别，不带动画效果
     */
    public static void setZoom(AMap map, float zoom) {
        map.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    public static void animateToBounds(AMap map, LatLngBounds latLngBounds, int left, int right, int top, int bottom)
    {
        // Padding is passed in the order left, right, top, bottom, matching this method's
        // parameters.
        map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, left, right, top, bottom));
    }

    public static void animateToLatLng(final LatLng latLng, final AMap map){
        if(latLng == null || map == null){
            return;
        }
        float zoomLevel = 18f;
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,zoomLevel), 800, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {
                // If the animation is interrupted, the camera jumps to the same target and zoom
                // without animating, so it still ends at the requested point.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 18f);
                map.moveCamera(cameraUpdate);
                // Sets zoom 18 a second time through setZoom after the jump.
                resetZoom(map);
            }
        });
    }

    /**
     * 重置zoom
     */
    public static void resetZoom(AMap aMap) {
        setZoom(aMap, 18f);
    }
}
