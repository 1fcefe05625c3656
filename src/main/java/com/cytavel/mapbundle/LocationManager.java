/*
 * Keeps one process-wide AMap location client and passes its fixes to registered
 * OnLocationChangedListener objects. startLocation builds the client lazily on the application
 * context with a high-accuracy option that repeats every 10000 ms, then starts it. stopLocation
 * stops and destroys the client, so the next start builds a new one. A successful fix becomes the
 * last location, its city data is cached in SharedPreferences, and each listener receives it. New
 * listeners get the stored fix at once, and the city and ad code getters fall back to the cached
 * values.
 */
package com.cytavel.mapbundle;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @desc 定位服务类，外部仅提供定位相关接口，位置信息变化通过注册OnLocationChangedListener监听
 */
public class LocationManager implements AMapLocationListener {

    /**
     * The JVM initializes this holder class on the first getInstance call, so exactly one instance
     * is created, even when the first calls are concurrent.
     */
    private static class SingletonHolder {
        private static final LocationManager instance = new LocationManager();
    }

    public static LocationManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Stays null until initClient runs, which is why the getters and onLocationChanged check it
     * before use.
     */
    private SharedPreferences preferences;
    private AMapLocationClient locationClient;
    /**
     * Null until the first addListener call, then a synchronized list that holds each listener at
     * most once.
     */
    private List<LocationSource.OnLocationChangedListener> listeners;
    /**
     * Set only by fixes whose error code is 0, so a failed fix never replaces a good one.
     */
    private AMapLocation lastLocation;
    /**
     * Built once and kept after stopLocation, so a client created later reuses the same settings.
     */
    private AMapLocationClientOption locationOption;

    private void initClient(Context context) {
        // Reassigned on every call, even when the client already exists.
        preferences = context.getApplicationContext().getSharedPreferences("sp_last_location_city", Context.MODE_PRIVATE);
        if (null == locationClient) {
            locationClient = new AMapLocationClient(context.getApplicationContext());
            locationClient.setLocationListener(this);
            // 设置定位参数
            initLocationOption();
            locationClient.setLocationOption(locationOption);
        }
    }

    private void initLocationOption() {
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
            // 设置定位模式为Hight_Accuracy高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setInterval(10000);
        }
    }

    /**
     * 触发开始定位,如果定位未启动才会触发定位
     */
    public void startLocation(Context context) {
        // Does nothing while the client is running, so repeated calls do not restart it. A stopped
        // but undestroyed client is reused, not rebuilt.
        if (null == locationClient || !locationClient.isStarted()) {
            initClient(context);
            locationClient.startLocation();
        }
    }

    /**
     * 添加定位更新监听
     */
    public void addListener(LocationSource.OnLocationChangedListener locListener) {
        if (locListener == null) {
            return;
        }
        if (listeners == null) {
            listeners = Collections.synchronizedList(new ArrayList<LocationSource.OnLocationChangedListener>());
        }
        if (!listeners.contains(locListener)) {
            // A latitude or longitude of exactly 0 counts as no fix, the same 0,0 pair that
            // getLastLatLng returns. The replay runs before the listener is added to the list.
            if (lastLocation != null && lastLocation.getLatitude() != 0 && lastLocation.getLongitude() != 0) {
                locListener.onLocationChanged(lastLocation);
            }
            listeners.add(locListener);
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        if (null != locationClient) {
            locationClient.stopLocation();
            // destroyClient sets the field to null, so the next startLocation fails its null check
            // and creates a new client.
            destroyClient();
        }
    }

    /**
     * 移除定位更新监听
     */
    public void removeListener(LocationSource.OnLocationChangedListener locListener) {
        if (locListener == null) {
            return;
        }
        if (listeners == null) {
            return;
        }
        listeners.remove(locListener);
    }

    public void destroyClient() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * 获取上一次定位的位置信息
     */
    public AMapLocation getLastLocation() {
        return lastLocation;
    }

    /**
     * 获取上一次定位的经纬度
     */
    public LatLng getLastLatLng() {
        AMapLocation location = getLastLocation();
        if (location != null) {
            return new LatLng(location.getLatitude(), location.getLongitude());
        }
        return new LatLng(0, 0);
    }

    public String getLastCityCode() {
        if (null != lastLocation&& !TextUtils.isEmpty(lastLocation.getCityCode())) {
            return lastLocation.getCityCode();
        } else if (null != preferences) {
            // Returns the key written by onLocationChanged, or "" when nothing has been cached
            // yet.
            return preferences.getString("lastCityCode", "");
        }
        return "";
    }


    public String getLastAdCode() {
        if (null != lastLocation && !TextUtils.isEmpty(lastLocation.getAdCode())) {
            return lastLocation.getAdCode();
        } else if (null != preferences) {
            return preferences.getString("lastAdCode", "");
        }
        return "";
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (null == amapLocation) {
            return;
        }
        // Any nonzero error code is only logged. Listeners are not called, and the previous
        // lastLocation is kept.
        if (amapLocation.getErrorCode() == 0) {
            lastLocation = amapLocation;
            // 缓存最近一次定位的城市信息
            if (!TextUtils.isEmpty(amapLocation.getCity()) && !TextUtils.isEmpty(amapLocation.getCityCode())) {
                if (null != preferences) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("lastCity", amapLocation.getCity());
                    editor.putString("lastCityCode", amapLocation.getCityCode());
                    editor.putString("lastAdCode", amapLocation.getAdCode());
                    editor.apply();
                }
            }
            if (listeners != null) {
                // 遍历副本，监听器可能在回调中移除自身
                for (LocationSource.OnLocationChangedListener listener : new ArrayList<>(listeners)) {
                    try {
                        listener.onLocationChanged(amapLocation);
                    } catch (Exception ex) {
                        Log.e(LocationManager.class.getSimpleName(), "location changed", ex);
                    }
                }
            }
        } else {
            Log.e(LocationManager.class.getSimpleName(), "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
        }
    }
}
