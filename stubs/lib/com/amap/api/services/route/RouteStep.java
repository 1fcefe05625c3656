// Stand-in for the AMap search SDK (com.amap.api.services.route): what a step of a drive, ride or
// walk route holds.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public abstract class RouteStep {
    private List<LatLonPoint> polyline = new ArrayList<>();
    private String instruction = "";
    private String road = "";
    private String action = "";

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public void setPolyline(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public String getAction() {
        return action;
    }
}
