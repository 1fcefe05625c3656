/*
 * Connects an AMap to the shared LocationManager and to an optional CameraChangeListener. The
 * constructor configures the map's UI, map type and custom style, and registers this object as the
 * map's location source and as its camera, load, touch and marker-drag listener. The map then
 * calls activate and deactivate to start and stop the location feed. When the map finishes
 * loading, the camera moves to the last known position, or to the first fix that arrives. Camera
 * movement is passed on to cameraListener, and a rapid repeated touch-down zooms in one level.
 */
package com.cytavel.mapbundle;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.cytavel.mapbundle.icon.ClickThrottle;

public class MapViewController implements AMap.OnCameraChangeListener, AMap.OnMapLoadedListener,
        AMap.OnMapTouchListener, AMap.OnMarkerDragListener, LocationSource {

    private AMap aMap;
    private Context context;
    private CameraChangeListener cameraListener;
    private CameraPosition lastCameraPosition;
    private boolean locationRequested;
    private boolean configured;
    /**
     * The map's own listener, stored so that the next activate or deactivate call can unregister
     * it from LocationManager.
     */
    private OnLocationChangedListener locationListener;

    public MapViewController(Context context, AMap aMap) {
        this.context = context;
        this.aMap = aMap;
        setupMap();
    }

    /**
     * 初始化地图设置，并启用地图定制样式
     */
    private void setupMap() {
        if (aMap == null) {
            return;
        }
        if (!configured) {
            //地图相关设置
            //设置地图缩放控件是否显示,设置为false
            aMap.getUiSettings().setZoomControlsEnabled(false);
            //设置手势是否可以旋转地图
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            //设置定位监听
            aMap.setLocationSource(this);
            //设置默认定位按钮是否显示,true表示显示,false表示不显示
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            //设置显示我的位置,true表示启动，false表示不启动
            aMap.setMyLocationEnabled(true);
            //隐藏缩放按钮
            aMap.getUiSettings().setZoomControlsEnabled(false);

            //设置地图加载完成监听
            aMap.setOnMapLoadedListener(this);
            //地图类型
            aMap.setMapType(AMap.MAP_TYPE_NAVI);
            //触摸监听
            aMap.setOnMapTouchListener(this);

            //地图视角改变监听
            aMap.setOnCameraChangeListener(this);

            //标注拖拽监听
            aMap.setOnMarkerDragListener(this);
            //设置地图样式
            if (MapStyleManager.getInstance().getStyleConfig() != null && !TextUtils.isEmpty(MapStyleManager.getInstance().getStyleConfig().getStyleId())) {
                // The style ID is applied only when the config is non-null and the ID is
                // non-empty. setMapCustomEnable below runs in either case.
                aMap.setCustomMapStyleID(MapStyleManager.getInstance().getStyleConfig().getStyleId());
            }
            aMap.setMapCustomEnable(true);
            // Applying this style also enables the my-location layer a second time, after the
            // custom icon has been set.
            applyLocationStyle();
        }
    }

    private void applyLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // Reads R2.drawable.cur_position as the drawable resource for the position icon.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R2.drawable.cur_position));//设置定位蓝点的图标
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);//连续定位,蓝点不会移动到地图中心点,定位点依照设备方向旋转
        myLocationStyle.anchor(0.5f, 0.5f);
        myLocationStyle.strokeColor(Color.TRANSPARENT);//设置定位蓝点精度圆圈的边框颜色的方法。
        // The alpha argument is 0, so the accuracy circle fill is fully transparent.
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 180));//设置定位蓝点精度圆圈的填充颜色的方法。
        // Together with the transparent stroke color, a width of 0 leaves no visible accuracy
        // circle.
        myLocationStyle.strokeWidth(0);//设置定位蓝点精度圆圈的边框宽度的方法。
        if (aMap != null) {
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);
        }
    }

    /**
     * 地图恢复到当前位置
     */
    public void moveToCurrentLocation() {
        // With a stored fix, animates there at zoom 18 through CameraUtils.
        if (null != LocationManager.getInstance().getLastLocation()) {
            CameraUtils.animateToCoordinates(LocationManager.getInstance().getLastLocation().getLatitude(),
                    LocationManager.getInstance().getLastLocation().getLongitude(), aMap);
        } else {
            // One-shot listener: it unregisters itself on its first fix. LocationManager iterates
            // over a copy of its list, so removing the listener inside the callback is allowed.
            // This branch does not start location itself; a fix only arrives once LocationManager
            // is running, for example after activate.
            LocationSource.OnLocationChangedListener onLocationChangedListener = new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    LocationManager.getInstance().removeListener(this);
                    CameraUtils.animateToCoordinates(location.getLatitude(), location.getLongitude(), aMap);
                }
            };
            LocationManager.getInstance().addListener(onLocationChangedListener);
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Removes the previous listener first, so a second activate does not leave two
        // registrations.
        if (locationListener != null) {
            LocationManager.getInstance().removeListener(locationListener);
        }
        locationListener = onLocationChangedListener;
        // addListener passes on a stored non-zero fix at once. startLocation does nothing if the
        // shared client is already running.
        LocationManager.getInstance().addListener(locationListener);
        LocationManager.getInstance().startLocation(context);
    }

    @Override
    public void deactivate() {
        if (locationListener != null) {
            LocationManager.getInstance().removeListener(locationListener);
            locationListener = null;
        }
        // Stops and destroys the shared client, so every listener registered with LocationManager
        // stops receiving fixes until startLocation is called again.
        LocationManager.getInstance().stopLocation();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (cameraListener != null) {
            cameraListener.onCameraMoving(aMap, cameraPosition);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (null == cameraPosition) {
            return;
        }
        if (cameraListener != null) {
            cameraListener.onCameraMoveFinished(aMap, cameraPosition);
        }
        // Stored only after the listener has been notified. Null positions are neither forwarded
        // nor stored.
        lastCameraPosition = cameraPosition;
    }

    @Override
    public void onMapLoaded() {
        if (locationRequested) {
            return;
        }
        // Centers on the user once the map has loaded, unless locationRequested is set.
        moveToCurrentLocation();
    }

    /**
     * Marker drag events are received but ignored.
     */
    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Only touch-down events are considered; moves and releases never trigger the zoom.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Zooms in one level when ClickThrottle.isRapidCall() returns true.
            if (ClickThrottle.isRapidCall()) {
                CameraUtils.zoomInOneLevel(aMap);
            }
        }
    }

}
