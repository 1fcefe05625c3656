// Stand-in for the AMap map SDK (com.amap.api.maps): the map's controls and gestures.
package com.amap.api.maps;

public final class UiSettings {
    /**
     * Only stored: this map shows no controls and takes no gestures, unlike the SDK.
     */
    private boolean zoomControlsEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean myLocationButtonEnabled;

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        this.rotateGesturesEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }
}
