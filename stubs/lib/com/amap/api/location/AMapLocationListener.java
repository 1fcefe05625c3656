// Stand-in for the AMap location SDK (com.amap.api.location): receives each fix of a client.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
