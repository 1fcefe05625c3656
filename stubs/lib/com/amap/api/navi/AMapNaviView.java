// Stand-in for the AMap navigation SDK (com.amap.api.navi), which draws the navigation map: the
// map view stand-in (an AMap of markers, lines and camera that draws nothing) under the navi name.
package com.amap.api.navi;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps.TextureMapView;

public class AMapNaviView extends TextureMapView {

    public AMapNaviView(Context context) {
        super(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
