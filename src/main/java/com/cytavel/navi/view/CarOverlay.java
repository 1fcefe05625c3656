/*
 * Keeps a single car marker. The first draw creates it and later draws move it. Each draw then
 * recentres the camera on the point at the current zoom, with zero tilt and the given bearing.
 * destroy removes the marker and sets the field to null, so the next draw creates a new one.
 */
package com.cytavel.navi.view;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNaviView;
import com.cytavel.mapbundle.R;

/**
 * The car on the navigation map: one marker moved to each position, the camera following it with
 * the car's bearing.
 */
public class CarOverlay {
  private final Context context;
  private final AMapNaviView naviView;
  private Marker carMarker;

  public CarOverlay(Context context, AMapNaviView naviView) {
    this.context = context;
    this.naviView = naviView;
  }

  public void draw(AMap map, LatLng latLng, float bearing) {
    // A null map or point skips both the marker update and the camera move.
    if (map == null || latLng == null) {
      return;
    }
    if (carMarker == null) {
      // The 0.5/0.5 anchor puts the icon's centre on the position rather than its bottom edge.
      carMarker = map.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f).setFlat(true)
          .icon(BitmapDescriptorFactory.fromResource(R.drawable.caricon)));
    } else {
      carMarker.setPosition(latLng);
    }
    // Reads the current zoom back from the map, so only position and bearing change; tilt is reset
    // to 0 each time.
    map.moveCamera(CameraUpdateFactory.newCameraPosition(
        new CameraPosition(latLng, map.getCameraPosition().zoom, 0f, bearing)));
  }

  public void destroy() {
    if (carMarker != null) {
      carMarker.remove();
      carMarker = null;
    }
  }
}
