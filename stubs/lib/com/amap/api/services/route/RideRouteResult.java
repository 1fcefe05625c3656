// Stand-in for the AMap search SDK (com.amap.api.services.route): the answer to a ride route query.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RideRouteResult {
    private final RouteSearch.RideRouteQuery query;
    private final List<RidePath> paths;

    public RideRouteResult(RouteSearch.RideRouteQuery query, List<RidePath> paths) {
        this.query = query;
        this.paths = paths;
    }

    public List<RidePath> getPaths() {
        return paths;
    }

    public RouteSearch.RideRouteQuery getRideQuery() {
        return query;
    }

    public LatLonPoint getStartPos() {
        return query.getFromAndTo().getFrom();
    }

    public LatLonPoint getTargetPos() {
        return query.getFromAndTo().getTo();
    }
}
