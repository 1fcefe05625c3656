// Stand-in for the AMap map core (com.autonavi.amap.mapcore): a point in map (pixel) coordinates.
package com.autonavi.amap.mapcore;

public class IPoint {
    public int x;
    public int y;
}
