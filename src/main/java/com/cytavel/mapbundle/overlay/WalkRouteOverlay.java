/*
 * Draws a walking route from a WalkPath as one polyline, with a marker at the start of each step.
 * Its own width and color set the style, with RouteStyle supplying the color when none is set and
 * deciding texture use. draw() builds the options and adds the start point, every step's points
 * and the end point. It then refreshes the markers and adds the line.
 */
package com.cytavel.mapbundle.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.List;

/**
 * 步行路线图层类。
 */
public class WalkRouteOverlay extends RouteOverlay {
    public float width = 40;
    /**
     * Zero means the RouteStyle color is used, so the color value 0 itself cannot be chosen here.
     */
    public int color = 0;

    private Context context3;

    private WalkPath walkPath;

    private PolylineOptions polylineOptions;
    private BitmapDescriptor icon = null;

    public WalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(context, amap);
        this.context3 = context;
        walkPath = path;
        setStartLatLng(PolylineUtils.toLatLng(start));
        setEndLatLng(PolylineUtils.toLatLng(end));
    }

    private void addPolyline(WalkStep walkStep) {
        List<LatLonPoint> latLonPoints = walkStep.getPolyline();
        polylineOptions.addAll(PolylineUtils.toLatLngList(latLonPoints));
    }

    private void addStepMarker(WalkStep walkStep, LatLng latLng) {
        /// markerOptions 可以设置 自定义 图标。
        addMarker(new MarkerOptions().position(latLng).title("方向" + ":"
                + walkStep.getAction() + "\n" + "道路" + ":"
                + walkStep.getRoad()).snippet(walkStep.getInstruction())
                .visible(isVisible()).anchor(0.5f, 0.5f).icon(icon));
    }

    /**
     * The icon is made once. The options are rebuilt on each draw, so points from an earlier draw
     * are not kept, and texture use follows RouteStyle at that moment.
     */
    private void buildPolyline() {
        if (icon == null) {
            icon = createNoneIcon();
        }
        polylineOptions = null;
        polylineOptions = createPolylineOptions(getDefaultColor(), getDefaultRadius(), RouteStyle.getInstance().isUseTexture());
    }


    /**
     * 绘制路线图层。
     */
    private void drawPolyline() {
        addPolyline(polylineOptions);
    }

    @Override
    protected float getDefaultRadius() {
        return width;
    }

    @Override
    protected int getDefaultColor() {
       return this.color==0?RouteStyle.getInstance().getColor():color;
    }

    public PolylineOptions createPolylineOptions(int color, float width, boolean useTexture) {
        // Unlike PolylineUtils, this sets no use-texture flag; the RouteStyle texture is attached
        // only when useTexture is true.
        BitmapDescriptor texture = BitmapDescriptorFactory.fromResource(RouteStyle.getInstance().getTexture());
        PolylineOptions options = new PolylineOptions();
        if (useTexture) {
            options.setCustomTexture(texture);
        }
        options.color(color);
        options.width(width);
        return options;
    }

    /**
     * Takes effect on the next draw(); passing color 0 brings back the RouteStyle color.
     */
    public void setStyle(int color, float width){
        this.color = color;
        this.width = width;
    }

    public void draw() {
        buildPolyline();
        try {
            List<WalkStep> walkPaths = walkPath.getSteps();
            polylineOptions.add(getStartLatLng());
            LatLngBounds.Builder b = new LatLngBounds.Builder();
            for (int i = 0; i < walkPaths.size(); i++) {
                WalkStep step = walkPaths.get(i);
                // A step with an empty polyline has no points to draw and gets no marker.
                if (step.getPolyline().isEmpty()) {
                    continue;
                }
                // The step's first point places its marker and is added to the line again along
                // with the rest of the step's points.
                LatLng point = PolylineUtils.toLatLng(step.getPolyline().get(0));
                addStepMarker(step, point);
                addPolyline(step);
                b.include(point);
            }
            polylineOptions.add(getEndLatLng());
            refreshMarkers();

            // By argument type this calls the inherited addPolyline(PolylineOptions), not the
            // WalkStep overload above.
            drawPolyline();

        } catch (Throwable t) {
            // Failures are printed and swallowed, so draw() returns normally.
            t.printStackTrace();
        }
    }
}
