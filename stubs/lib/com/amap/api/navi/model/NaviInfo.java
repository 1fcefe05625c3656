// Stand-in for the AMap navigation SDK (com.amap.api.navi.model): what is left of a navigation.
package com.amap.api.navi.model;

public class NaviInfo {
    private final int pathRetainDistance;
    private final int pathRetainTime;
    private final String nextRoadName;

    public NaviInfo(int pathRetainDistance, int pathRetainTime, String nextRoadName) {
        this.pathRetainDistance = pathRetainDistance;
        this.pathRetainTime = pathRetainTime;
        this.nextRoadName = nextRoadName;
    }

    /** Metres left to the destination. */
    public int getPathRetainDistance() {
        return pathRetainDistance;
    }

    /** Seconds left to the destination. */
    public int getPathRetainTime() {
        return pathRetainTime;
    }

    /** Metres left on the current step (a straight route has one step). */
    public int getCurStepRetainDistance() {
        return pathRetainDistance;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public int getIconType() {
        return 9;
    }
}
