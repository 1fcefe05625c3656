/*
 * Shows a turn-by-turn navigation screen on top of the base navigation view. It inflates its own
 * layout into itself, starts guidance once a route is calculated, and turns each navigation update
 * into text for the next road, the step distance, and the remaining distance and time. Map setup
 * waits for the map-loaded callback, which sets the zoom, creates the car overlay that location
 * updates draw, and later moves the map's focus point.
 */
package com.cytavel.navi.custom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.cytavel.basebundle.logger.Logger;
import com.cytavel.mapbundle.R2;
import com.cytavel.navi.util.NaviUtil;
import com.cytavel.navi.view.CarOverlay;
import com.cytavel.navi.view.NextTurnTipView;
import com.cytavel.navi.view.YTaxiNaviBaseView;
import com.cytavel.navi.view.ZoomInIntersectionView;

public class YTaxiNaviCustomView extends YTaxiNaviBaseView {
  private TextView nextRoadDistanceView;
  private TextView nextRoadUnitView;
  private TextView nextRoadNameView;
  private TextView remainDistanceView;
  private TextView remainTimeView;
  private NextTurnTipView nextTurnTipView;
  private ZoomInIntersectionView zoomInIntersectionView;

  public YTaxiNaviCustomView(Context context) {
    super(context);
  }

  public YTaxiNaviCustomView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public void hideCross() {
    zoomInIntersectionView.setVisibility(View.GONE);
  }

  /**
   * The inherited naviByEmulator flag picks simulated guidance along the calculated route or real
   * GPS guidance; the route ids are only handed to the superclass.
   */
  @Override public void onCalculateRouteSuccess(int[] ints) {
    super.onCalculateRouteSuccess(ints);
    Logger.debug("YTaxiNaviCustomView start navi =" + naviByEmulator);
    if (naviByEmulator) {
      mAMapNavi.startNavi(AMapNavi.EmulatorNaviMode);
    } else {
      mAMapNavi.startNavi(AMapNavi.GPSNaviMode);
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mAMapNaviView.onCreate(savedInstanceState);
    mAMapNaviView.getMap().getUiSettings().setZoomControlsEnabled(false);
    mAMapNaviView.getMap().setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
      @Override public void onMapLoaded() {
        // Runs 500 ms after load and puts the map's focus point at half the width and three
        // quarters of the height, e.g. (540, 1440) for a 1080×1920 view.
        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            mAMapNaviView.getMap().setPointToCenter(mAMapNaviView.getWidth() / 2, (int) (mAMapNaviView.getHeight() * 0.75));
          }
        }, 500);
        mAMapNaviView.getMap().moveCamera(CameraUpdateFactory.zoomTo(16));
        // The overlay exists only from here on; until then onLocationChange draws nothing.
        carOverlay = new CarOverlay(context, mAMapNaviView);
      }
    });
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // Inflates the layout with this view as parent and caches its children; every update method
    // below dereferences these fields, so none may run before inflation finishes.
    ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(R2.layout.ytaxi_map_custom_navi_layout, this);

    nextRoadDistanceView = (TextView) rootView.findViewById(R2.id.text_next_road_distance);
    nextRoadNameView = (TextView) rootView.findViewById(R2.id.text_next_road_name);
    nextTurnTipView = (NextTurnTipView) rootView.findViewById(R2.id.icon_next_turn_tip);
    remainDistanceView = (TextView) rootView.findViewById(R2.id.remain_distance);
    remainTimeView = (TextView) rootView.findViewById(R2.id.remain_time);
    zoomInIntersectionView = (ZoomInIntersectionView) rootView.findViewById(R2.id.myZoomInIntersectionView);
    nextRoadUnitView = (TextView) rootView.findViewById(R2.id.text_next_road_distance_unit);
  }

  @Override public void onLocationChange(AMapNaviLocation location) {
    // The overlay is null until the map has loaded, and a null location is skipped.
    if (carOverlay != null && location != null) {
      carOverlay.draw(mAMapNaviView.getMap(), new LatLng(location.getCoord().getLatitude(), location.getCoord().getLongitude()),
          location.getBearing());
    }
  }

  @Override public void onNaviInfoUpdate(NaviInfo naviInfo) {
    super.onNaviInfoUpdate(naviInfo);
    nextTurnTipView.setIconType(naviInfo.getIconType());
    nextRoadNameView.setText(naviInfo.getNextRoadName());
    // formatDistance splits the step distance into number and unit, e.g. 1234 m gives "1.23" and
    // "公里"; the unit is shown with "后" appended.
    NaviUtil.DistanceText distanceText = NaviUtil.formatDistance(naviInfo.getCurStepRetainDistance());
    nextRoadDistanceView.setText(distanceText.value);
    nextRoadUnitView.setText(distanceText.unit + "后");
    // Meters become kilometers shown to one decimal, and seconds become whole minutes by
    // truncation, e.g. 12345 m and 119 s display as "12.3" and "1".
    float pathDistance = naviInfo.getPathRetainDistance() / 1000f;
    int remainTime = naviInfo.getPathRetainTime() / 60;
    remainDistanceView.setText(String.format(getResources().getString(R2.string.remain_distance), String.format("%.1f", pathDistance)));
    remainTimeView.setText(String.format(getResources().getString(R2.string.remain_time), remainTime + ""));
  }

  @Override public void showCross(AMapNaviCross aMapNaviCross) {
    zoomInIntersectionView.setVisibility(View.VISIBLE);
    zoomInIntersectionView.setIntersectionBitMap(aMapNaviCross);
  }
}
