// Stand-in for the AMap map SDK (com.amap.api.maps.model.animation): moves a marker.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

public class TranslateAnimation extends Animation {
    public TranslateAnimation(LatLng target) {
    }
}
