// Stand-in for the AMap map SDK (com.amap.api.maps): a change of the camera, applied to the
// current position (and the view's size, for bounds).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Change {
        CameraPosition apply(CameraPosition current, int width, int height);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
