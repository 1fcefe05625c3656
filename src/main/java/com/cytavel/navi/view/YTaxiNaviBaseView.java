/*
 * Hosts an AMapNaviView that fills the frame and listens to the shared AMapNavi engine. Callers
 * pass start and end points with addNaviPointList and forward the activity lifecycle. onCreate
 * registers the listener, and onInitNaviSuccess then plans a drive route from the stored points.
 * onDestroy stops navigation, unregisters the listener and destroys the map view and the car
 * overlay. Route results are only logged here, and many callbacks are empty hooks for subclasses.
 */
package com.cytavel.navi.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.cytavel.basebundle.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation view: the navigation map (first child) driven by AMapNavi. Once the engine is ready it
 * plans a route between the points given by addNaviPointList; subclasses start the guidance and
 * draw the panels.
 */
public class YTaxiNaviBaseView extends FrameLayout implements AMapNaviListener {
  protected final Context context;
  /**
   * Obtained with the application context, and shared beyond this view; this is why onDestroy
   * removes the listener explicitly.
   */
  protected AMapNavi mAMapNavi;
  protected AMapNaviView mAMapNaviView;
  protected CarOverlay carOverlay;
  /** Simulated driving along the route instead of GPS positions. */
  protected boolean naviByEmulator;
  /**
   * Copies of the caller's points. They must be filled before the engine reports init success,
   * because onInitNaviSuccess reads them at that moment.
   */
  private final List<NaviLatLng> startList = new ArrayList<>();
  private final List<NaviLatLng> endList = new ArrayList<>();

  public YTaxiNaviBaseView(Context context) {
    this(context, null);
  }

  public YTaxiNaviBaseView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    mAMapNavi = AMapNavi.getInstance(context.getApplicationContext());
    mAMapNaviView = new AMapNaviView(context);
    addView(mAMapNaviView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  public void openNaviByEmulator() {
    naviByEmulator = true;
  }

  public void addNaviPointList(List<NaviLatLng> start, List<NaviLatLng> end) {
    startList.clear();
    endList.clear();
    // A null list leaves that side empty instead of failing.
    if (start != null) {
      startList.addAll(start);
    }
    if (end != null) {
      endList.addAll(end);
    }
  }

  public void onCreate(Bundle savedInstanceState) {
    // No engine callback reaches this view until this runs, so route planning in onInitNaviSuccess
    // depends on it.
    mAMapNavi.addAMapNaviListener(this);
  }

  public void onStart() {
  }

  public void onResume() {
    mAMapNaviView.onResume();
  }

  public void onDestroy() {
    // Navigation is stopped before the listener is removed and the map view is destroyed.
    mAMapNavi.stopNavi();
    mAMapNavi.removeAMapNaviListener(this);
    mAMapNaviView.onDestroy();
    if (carOverlay != null) {
      carOverlay.destroy();
    }
  }

  @Override public void onInitNaviSuccess() {
    // Plans from the lists as they are at this moment, with no waypoints.
    mAMapNavi.calculateDriveRoute(startList, endList, null, 0);
  }

  @Override public void onCalculateRouteSuccess(int[] routeIds) {
    Logger.debug("YTaxiNaviBaseView route planned");
  }

  @Override public void onCalculateRouteFailure(int errorCode) {
    Logger.debug("YTaxiNaviBaseView route failed = " + errorCode);
  }

  @Override public void onLocationChange(AMapNaviLocation location) {
  }

  @Override public void onNaviInfoUpdate(NaviInfo naviInfo) {
  }

  @Override public void showCross(AMapNaviCross cross) {
  }

  @Override public void hideCross() {
  }

  @Override public void onArriveDestination() {
  }

  @Override public void onEndEmulatorNavi() {
  }
}
