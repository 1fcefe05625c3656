// Stand-in for the AMap map SDK (com.amap.api.maps): a source of positions for the map, and the
// listener that receives them.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
