// Stand-in for the AMap map SDK (com.amap.api.maps.model): a circle on the map.
package com.amap.api.maps.model;

public final class Circle {
    private boolean removed;

    public void remove() {
        removed = true;
    }
}
