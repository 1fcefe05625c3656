/*
 * Static helpers for navigation display: a clamp, a bearing between two coordinates computed in
 * the map projection's planar geo coordinates, a longitude/latitude-to-pixel conversion for a zoom
 * level, and a formatter that splits meters into display value and unit.
 */
package com.cytavel.navi.util;

import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapProjection;

public class NaviUtil {
  public static double clamp(double val, double min, double max) {
    return Math.min(Math.max(val, min), max);
  }

  /**
   * Takes atan2 of the end-minus-start difference in geo coordinates, in degrees plus 90, so
   * results lie between -90 and 270; any exception during conversion yields 0.
   */
  public static float bearing(NaviLatLng startPoint, NaviLatLng endPoint) {
    double ang;
    try {
      IPoint sGeo = new IPoint();
      IPoint eGeo = new IPoint();
      MapProjection.lonlat2Geo(startPoint.getLongitude(), startPoint.getLatitude(), sGeo);
      MapProjection.lonlat2Geo(endPoint.getLongitude(), endPoint.getLatitude(), eGeo);
      double sx = sGeo.x;
      double ex = eGeo.x;
      double sy = sGeo.y;
      ang = Math.atan2(eGeo.y - sy, ex - sx);
    } catch (Exception e) {
      e.printStackTrace();
      return 0f;
    }
    return (float) (ang / Math.PI * 180.0) + 90.0f;
  }

  // Web Mercator pixel coordinates at the given zoom level
  public static IPoint lonLatToPixel(double latitude, double longitude, int zoom) {
    IPoint iPoint = new IPoint();
    latitude = clamp(latitude, -85.0511287798, 85.0511287798) * Math.PI / 180.0;
    longitude = clamp(longitude, -180, 180) * Math.PI / 180.0;
    double sinLatitude = Math.sin(latitude);
    double y = Math.log((sinLatitude + 1.0) / (1.0 - sinLatitude)) * 3.189068E06;
    // The world is 256 pixels wide at zoom 0 and doubles each level, e.g. 512 at zoom 1; both
    // results are rounded by +0.5 and clamped to 0..mapSize-1.
    long mapSize = 256L << zoom;
    double res = 4.007501668557849E07 / mapSize;
    int x1 = (int) clamp((longitude * 6.378137E06 + 2.0037508342789244E07) / res + 0.5, 0, mapSize - 1);
    int y1 = (int) clamp((2.0037508342789244E07 - y) / res + 0.5, 0, mapSize - 1);
    iPoint.x = x1;
    iPoint.y = y1;
    return iPoint;
  }

  public static class DistanceText {
    public String value;
    public String unit;
  }

  public static DistanceText formatDistance(int distance) {
    DistanceText distanceText = new DistanceText();
    String value = "";
    String unit = "";
    // Integer division truncates rather than rounds: 1234 gives "1.23", 12345 gives "12.3" and
    // 150000 gives "150". Kilometer values under 100 print as a double, so 1000 gives "1.0".
    // Anything under 1000, including negatives, stays in meters.
    if (distance == 0) {
      value = "0";
      unit = "米";
    } else if (distance < 100) {
      value = distance + "";
      unit = "米";
    } else if (100 <= distance && distance < 1000) {
      value = distance + "";
      unit = "米";
    } else if (1000 <= distance && distance < 10000) {
      value = (distance / 10 * 10 / 1000d) + "";
      unit = "公里";
    } else if (10000 <= distance && distance < 100000) {
      value = (distance / 100 * 100 / 1000d) + "";
      unit = "公里";
    } else {
      value = (distance / 1000) + "";
      unit = "公里";
    }
    distanceText.value = value;
    distanceText.unit = unit;
    return distanceText;
  }
}
