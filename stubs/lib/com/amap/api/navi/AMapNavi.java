// Stand-in for the AMap navigation SDK (com.amap.api.navi), which is a navigation engine: this one
// plans a straight route (start, way points, end) and, once started, steps along it once a second
// at a set speed (setEmulatorNaviSpeed, km/h, 60 by default; GPS mode steps the same way), reporting
// the car's place and what is left, then the arrival. Reports come on the main thread.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    public static final int GPSNaviMode = 1;
    public static final int EmulatorNaviMode = 2;

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private final List<NaviLatLng> route = new ArrayList<>();
    private int speedKmh = 60;
    private double travelled;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Moves speedKmh/3.6 metres a tick along straight segments, where the SDK follows
            // roads; at 60 km/h that is about 16.7 m, so a 100 m route ends on the sixth tick.
            travelled += speedKmh / 3.6;
            double total = length(route.size() - 1);
            NaviLatLng at = pointAt(Math.min(travelled, total));
            int left = (int) Math.max(0, Math.round(total - travelled));
            for (AMapNaviListener l : new ArrayList<>(listeners)) {
                l.onLocationChange(new AMapNaviLocation(at, 0f, speedKmh));
                l.onNaviInfoUpdate(new NaviInfo(left, (int) Math.round(left / (speedKmh / 3.6)), ""));
            }
            if (left == 0) {
                running = false;
                for (AMapNaviListener l : new ArrayList<>(listeners)) {
                    l.onArriveDestination();
                    l.onEndEmulatorNavi();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static synchronized AMapNavi getInstance(Context context) {
        // The context is ignored here, unlike the SDK, which uses it to set up navigation.
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            handler.post(listener::onInitNaviSuccess);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        route.clear();
        if (from != null) {
            route.addAll(from);
        }
        if (wayPoints != null) {
            route.addAll(wayPoints);
        }
        if (to != null) {
            route.addAll(to);
        }
        // Any two or more points succeed and the strategy is ignored, where the SDK plans over
        // real roads by strategy and can fail for other reasons.
        final boolean ok = route.size() >= 2;
        handler.post(() -> {
            for (AMapNaviListener l : new ArrayList<>(listeners)) {
                if (ok) {
                    l.onCalculateRouteSuccess(new int[]{1});
                } else {
                    l.onCalculateRouteFailure(2);
                }
            }
        });
        return ok;
    }

    public void setEmulatorNaviSpeed(int speedKmh) {
        this.speedKmh = speedKmh;
    }

    public boolean startNavi(int mode) {
        if (route.size() < 2) {
            return false;
        }
        travelled = 0;
        running = true;
        handler.removeCallbacks(step);
        handler.postDelayed(step, 1000);
        return true;
    }

    public void stopNavi() {
        running = false;
        handler.removeCallbacks(step);
    }

    public void destroy() {
        stopNavi();
        listeners.clear();
    }

    private double length(int toIndex) {
        double sum = 0;
        for (int i = 1; i <= toIndex; i++) {
            sum += meters(route.get(i - 1), route.get(i));
        }
        return sum;
    }

    private NaviLatLng pointAt(double distance) {
        for (int i = 1; i < route.size(); i++) {
            NaviLatLng a = route.get(i - 1);
            NaviLatLng b = route.get(i);
            double d = meters(a, b);
            if (distance <= d || i == route.size() - 1) {
                double f = d == 0 ? 1 : Math.min(1, distance / d);
                return new NaviLatLng(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
                        a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
            }
            distance -= d;
        }
        return route.get(route.size() - 1);
    }

    private static double meters(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
