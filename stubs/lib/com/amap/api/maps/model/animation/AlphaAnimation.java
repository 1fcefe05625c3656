// Stand-in for the AMap map SDK (com.amap.api.maps.model.animation): fades a marker.
package com.amap.api.maps.model.animation;

public class AlphaAnimation extends Animation {
    public AlphaAnimation(float fromAlpha, float toAlpha) {
    }
}
