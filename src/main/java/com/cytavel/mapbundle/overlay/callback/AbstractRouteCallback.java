/*
 * Shared base for route callbacks: it holds the overlay that a subclass draws, and it turns an
 * AMap path's distance and duration into whole numbers for reporting.
 */
package com.cytavel.mapbundle.overlay.callback;

import com.amap.api.services.route.Path;
import com.cytavel.mapbundle.overlay.RouteOverlay;

/**
 * @param <E>      路线覆盖点
 */
public abstract class AbstractRouteCallback<Result, E extends RouteOverlay> implements RouteCallback<Result> {

    /**
     * Built from the runtime class, so each subclass logs under its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    protected E mRouteOverlay;

    /**
     * After clearing, the field is nulled, so a second call does nothing.
     */
    public void clearOverlay() {
        if (mRouteOverlay != null) {
            mRouteOverlay.clear();
            mRouteOverlay = null;
        }
    }

    /**
     * 获取路线单位为meter
     */
    @Override
    public int getDistance(Path path) {
        return (int) path.getDistance();
    }

    /**
     * 获取活动时间 单位默认分钟
     */
    @Override
    public long getDuration(Path path) {
        return getDuration(path, 1);
    }

    /**
     * @param unit 1 min , 2 second
     */
    @Override
    public long getDuration(Path path, int unit) {
        long r = 0;
        long rs = path.getDuration();
        if (unit == 1) {// 分钟
            // Rounds up to whole minutes: 61 s gives 2, 120 s gives 2, and 0 gives 0. Any unit
            // other than 1 returns the raw seconds.
            r = (long) Math.ceil(rs / 60f);
        } else {//秒
            r = rs;
        }
        return r;
    }


    protected abstract void resolveRouteResult(Result result);


}
