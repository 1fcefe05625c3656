// Stand-in for the AMap search SDK (com.amap.api.services.route): the traffic on a stretch of road.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class TMC {
    private String status = "";
    private List<LatLonPoint> polyline = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
