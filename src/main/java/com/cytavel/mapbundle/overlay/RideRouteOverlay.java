/*
 * Draws a cycling route from a RidePath as one textured polyline, with a marker at the start of
 * each step. The constructor stores the path and its end points. draw() builds the options and
 * runs the line from the start point through every step's points to the end point. It then adds
 * the step markers, refreshes the markers and adds the line.
 */
package com.cytavel.mapbundle.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;

import java.util.List;

/**
 * 骑行路线图层类。
 */
public class RideRouteOverlay extends RouteOverlay {
    private int lineWidth; // 路径宽度
    private int lineColor; // 路径Color
    private RidePath ridePath;

    private PolylineOptions polylineOptions;
    private BitmapDescriptor icon = null;

    public RideRouteOverlay(Context context, AMap amap, RidePath path, LatLonPoint start, LatLonPoint end) {
        super(context, amap);
        this.ridePath = path;
        setStartLatLng(PolylineUtils.toLatLng(start));
        setEndLatLng(PolylineUtils.toLatLng(end));
    }

    /**
     * Appends every point of the step, including the first point, which also anchors its marker.
     */
    private void addPolyline(RideStep rideSetp) {
        List<LatLonPoint> latLonPoints = rideSetp.getPolyline();
        polylineOptions.addAll(PolylineUtils.toLatLngList(latLonPoints));
    }

    /**
     * Visibility comes from isVisible() when the marker is created, the icon is centered on the
     * point, and the title puts action and road on two lines.
     */
    private void addStepMarker(RideStep rideSetp, LatLng latLng) {
        /// markerOptions 可以设置 自定义 图标。
        addMarker(new MarkerOptions().position(latLng).title("方向" + ":"
                + rideSetp.getAction() + "\n" + "道路" + ":"
                + rideSetp.getRoad()).snippet(rideSetp.getInstruction())
                .visible(isVisible()).anchor(0.5f, 0.5f).icon(icon));
    }

    /**
     * The icon is created once and reused. The options are rebuilt on every call, always with a
     * texture and the inherited default color and width.
     */
    private void buildPolyline() {
        if (icon == null) {
            icon = createNoneIcon();
        }
        polylineOptions = null;
        polylineOptions = PolylineUtils.createPolylineOptions(getDefaultColor(), getDefaultRadius(), true);
    }

    /**
     * 绘制路线图层。
     */
    private void drawPolyline() {
        // By argument type this calls the inherited addPolyline(PolylineOptions), not the step
        // overload in this class.
        addPolyline(polylineOptions);
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void draw() {
        buildPolyline();
        try {
            List<RideStep> ridePaths = ridePath.getSteps();
            polylineOptions.add(getStartLatLng());
            for (int i = 0; i < ridePaths.size(); i++) {
                RideStep step = ridePaths.get(i);
                // Each step gets a marker at its first point. A step with an empty polyline has no
                // points to draw and gets no marker.
                if (step.getPolyline().isEmpty()) {
                    continue;
                }
                LatLng point = PolylineUtils.toLatLng(step.getPolyline().get(0));
                addStepMarker(step, point);
                addPolyline(step);
            }
            polylineOptions.add(getEndLatLng());
            refreshMarkers();


            drawPolyline();
        } catch (Throwable t) {
            // Failures are printed and swallowed, so draw() returns normally.
            t.printStackTrace();
        }

    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

}
