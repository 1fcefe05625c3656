package com.cytavel.mapbundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

/**
 * 地图相机位置变化监听
 */
public interface CameraChangeListener {
    /**
     * 地图相机move中
     */
    void onCameraMoving(AMap aMap, CameraPosition cameraPosition);
    /**
     * 地图相机move结束
     */
    void onCameraMoveFinished(AMap aMap, CameraPosition cameraPosition);
}
