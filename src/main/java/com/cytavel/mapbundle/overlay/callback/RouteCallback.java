package com.cytavel.mapbundle.overlay.callback;

import com.amap.api.services.route.Path;

/**
 * Receives a route search result and reads a path's distance (metres) and duration.
 *
 * @param <Result> the search's result type
 */
public interface RouteCallback<Result> {

    /**
     * @return true when the result was handled
     */
    boolean onInterceptResult(Result result, int errorCode);

    int getDistance(Path path);

    long getDuration(Path path);

    long getDuration(Path path, int unit);
}
