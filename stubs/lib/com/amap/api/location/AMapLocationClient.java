// Stand-in for the AMap location SDK (com.amap.api.location), which is a GPS device: this client
// delivers the position the setting names, on the main thread, once at start and then at each
// interval until stopped. The setting: system properties ytaxi.location.lat / ytaxi.location.lng,
// else the app's string resources home_location_lat / home_location_lng (res/values/home_config.xml);
// city and city code likewise (ytaxi.location.city / ytaxi.location.citycode, home_location_city /
// home_location_citycode). Runs and tests choose where the car is by setting the properties.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private volatile boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocationListener l = listener;
            if (l != null) {
                l.onLocationChanged(currentFix());
            }
            if (started && option.getInterval() > 0) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        handler.post(fix);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation currentFix() {
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(Double.parseDouble(setting("ytaxi.location.lat", "home_location_lat", "0")));
        location.setLongitude(Double.parseDouble(setting("ytaxi.location.lng", "home_location_lng", "0")));
        location.setCity(setting("ytaxi.location.city", "home_location_city", ""));
        location.setCityCode(setting("ytaxi.location.citycode", "home_location_citycode", ""));
        location.setAdCode(setting("ytaxi.location.adcode", "home_location_adcode", ""));
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private String setting(String property, String resourceName, String fallback) {
        String value = System.getProperty(property);
        if (value != null && !value.isEmpty()) {
            return value;
        }
        int id = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : fallback;
    }
}
