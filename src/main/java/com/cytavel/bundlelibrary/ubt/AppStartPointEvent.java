/*
 * Builds the app-start tracking event. create puts the chosen start point, the last known position
 * and the city and area codes from the LocationManager singleton onto a new instance. Along the
 * way it asks isTodayFirstStart whether this is the first start of the day for that point. That
 * answer is kept in a static field shared by all instances, so only the first create call in a
 * process reads or writes the stored preference. equals, hashCode and getEventIdDes follow the
 * same LogEvents pattern as the click events beside it.
 */
package com.cytavel.bundlelibrary.ubt;

import android.content.Context;

import com.talrelia.ckubt.event.UBTEvent;
import com.cytavel.basebundle.prefs.PreferenceHelper;
import com.cytavel.corebundle.ubt.LogEvents;
import com.cytavel.mapbundle.LocationManager;

import java.util.Calendar;

import lombok.Data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class AppStartPointEvent extends LogEvents {

    //启动点类型 0-APP启动，1-闪屏页启动，2-首页启动
    private int appstartPoint;

    private double latitude;

    private double longitude;

    private String cityCode;

    private String adCode;

    // cached result of isTodayFirstStart for this process
    private static Boolean $is_first_time;

    /**
     * Values meant for appstartPoint; create takes any int and does not check it against these
     * three.
     */
    public static final int POINT_APP_START = 0;
    public static final int POINT_SPLASH_START = 1;
    public static final int POINT_MAIN_PAGE_START = 2;

    public static AppStartPointEvent create(Context context, int point) {
        AppStartPointEvent event = new AppStartPointEvent();
        event.setAppstartPoint(point);
        $is_first_time = isTodayFirstStart(context,point);
        LocationManager locationManager = LocationManager.getInstance();
        event.setLatitude(locationManager.getLastLatLng().latitude);
        event.setLongitude(locationManager.getLastLatLng().longitude);
        event.setCityCode(locationManager.getLastCityCode());
        event.setAdCode(locationManager.getLastAdCode());
        return event;
    }

    private static boolean isTodayFirstStart(Context context,int point) {

        // Once the field is set, the cached answer comes back unchanged, so a later call with
        // another point, or on another day, gets the first result until the process restarts.
        if ($is_first_time == null) {
            Calendar calendar = Calendar.getInstance();
            // The value is year:month:day:point. Calendar.MONTH counts from 0, hence the +1, so
            // January becomes 1. Because the point is part of the value, a value stored for point
            // 0 does not match a check for point 1.
            String today = calendar.get(Calendar.YEAR) + ":" + (calendar.get(Calendar.MONTH) + 1) + ":" + calendar.get(Calendar.DAY_OF_MONTH)+":"+point;
            String key = "start_app_date";
            String last_date = PreferenceHelper.getInstance(context, "sp_hello_bike_app").getString(key, "");
            // Storing today's value in this branch means a later check on the same day and point
            // finds a match and yields false.
            if (!today.equals(last_date)) {
                PreferenceHelper.getInstance(context, "sp_hello_bike_app").putString2(key, today);
                $is_first_time = true;
            } else {
                $is_first_time = false;
            }
        }
        return $is_first_time;
    }

    public boolean canEqual(Object o) {
        return o instanceof AppStartPointEvent;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AppStartPointEvent)) {
            return false;
        }
        AppStartPointEvent other = (AppStartPointEvent) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Only this class's own fields are compared. Double.compare treats NaN as equal to NaN and
        // 0.0 as different from -0.0, which agrees with hashCode hashing the raw bits.
        if (getAppstartPoint() != other.getAppstartPoint()) {
            return false;
        }
        if (Double.compare(getLatitude(), other.getLatitude()) != 0) {
            return false;
        }
        if (Double.compare(getLongitude(), other.getLongitude()) != 0) {
            return false;
        }
        String cityCode = getCityCode();
        String otherCityCode = other.getCityCode();
        if (cityCode == null ? otherCityCode != null : !cityCode.equals(otherCityCode)) {
            return false;
        }
        String adCode = getAdCode();
        String otherAdCode = other.getAdCode();
        if (adCode == null ? otherAdCode != null : !adCode.equals(otherAdCode)) {
            return false;
        }
        return true;
    }

    // null fields hash to 0
    @Override
    public int hashCode() {
        // Example: point 2, zero coordinates and null codes give 61, then 3599, 212341, 12528119
        // and finally 739159021.
        int result = 1;
        result = result * 59 + getAppstartPoint();
        long latitudeBits = Double.doubleToLongBits(getLatitude());
        result = result * 59 + (int) (latitudeBits ^ (latitudeBits >>> 32));
        long longitudeBits = Double.doubleToLongBits(getLongitude());
        result = result * 59 + (int) (longitudeBits ^ (longitudeBits >>> 32));
        String cityCode = getCityCode();
        result = result * 59 + (cityCode == null ? 0 : cityCode.hashCode());
        String adCode = getAdCode();
        result = result * 59 + (adCode == null ? 0 : adCode.hashCode());
        return result;
    }

    @Override
    public UBTEvent getEventIdDes() {
        return new UBTEvent("appStart", "启动APP");
    }
}
