// Stand-in for the AMap search SDK (com.amap.api.services.route): one step of a drive route.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DriveStep extends RouteStep {
    private List<TMC> tmcs = new ArrayList<>();

    public List<TMC> getTMCs() {
        return tmcs;
    }
}
