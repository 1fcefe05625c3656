/*
 * Draws a driving route from a DrivePath as one map polyline. draw() walks every step and gathers
 * its polyline points and traffic segments. If traffic is enabled and at least one segment exists,
 * it builds a separate traffic line running from the start point through the segment points to the
 * end point; otherwise it draws the plain path line. The setters must be called before draw() to
 * take effect, and stop() clears the lines and markers.
 */
package com.cytavel.mapbundle.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.cytavel.mapbundle.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层类。
 */

public class DriveRouteOverlay extends RouteOverlay {
    /**
     * Read from a dimension resource in the constructor; a value of 0 makes draw() return without
     * drawing anything.
     */
    private float pathWidth; // 路径宽度
    private int pathColor; // 路径Color
    private DrivePath drivePath;
    private List<LatLng> points;
    private List<LatLonPoint> waypoints;
    private List<TMC> tmcs;
    private PolylineOptions polylineOptions;
    private List<Marker> markers2 = new ArrayList<Marker>();
    private boolean visible2 = true;
    private boolean trafficEnabled = false;
    private boolean useTexture = false;
    private PolylineOptions trafficOptions;
    private Context context2;


    /**
     * Width and color are read from resources here, so setWidth() and setPathColor() only matter
     * when they are called afterwards.
     */
    public DriveRouteOverlay(Context context, AMap amap) {
        super(context, amap);
        this.context2 = context;
        this.setMap(amap);
        pathWidth = context.getResources().getDimension(R.dimen.map_path_normal_width);
        pathColor = context2.getResources().getColor(R.color.map_path_color);
    }

    /**
     * 获取路段颜色，目前各拥堵状态均使用路径颜色。
     */
    private int getStatusColor(String jamstatus) {
        // Every traffic status maps to the same path color, so the traffic line comes out in one
        // color even though it carries a color per point.
        return pathColor;
    }

    /**
     * 自定义路况线段。
     */
    private void buildTrafficLine(List<TMC> tmcs) {
        // Returns without building anything when there is no map. A null or empty segment list
        // keeps the trafficOptions from any earlier build.
        if (getMap() == null) {
            return;
        }
        if (tmcs != null && tmcs.size() > 0) {
            trafficOptions = null;
            trafficOptions = new PolylineOptions();
            trafficOptions.width(getDefaultRadius());
            List<Integer> colorList = new ArrayList<Integer>();
            TMC segmentTMC = null;
            trafficOptions.add(getStartLatLng());
            LatLng latlng = PolylineUtils.toLatLng(tmcs.get(0).getPolyline().get(0));
            trafficOptions.add(latlng);
            // One color is added for each link between points, and the first and last links use
            // the path color. Segments of 3 and 2 points give 6 points (start, 3, 1, end) and 5
            // colors (path, 2, 1, path), one for each of the 5 line pieces.
            colorList.add(getPathColor());
            for (int i = 0; i < tmcs.size(); i++) {
                TMC tmc = tmcs.get(i);
                segmentTMC = tmc;
                int color = getStatusColor(segmentTMC.getStatus());
                List<LatLonPoint> polylines = tmc.getPolyline();
                // The first segment's first point was already added before the loop.
                for (int j = 1; j < polylines.size(); j++) { // 将第一个点过滤。
                    trafficOptions.add(
                            PolylineUtils.toLatLng(polylines.get(j)));
                    colorList.add(color);
                }
            }
            trafficOptions.add(getEndLatLng());
            colorList.add(getPathColor());
            trafficOptions.colorValues(colorList);
        }
    }

    /**
     * 构造路线折线。
     */
    private void buildPathLine(boolean useTexture) {
        // Replaces any earlier options, so points from a previous draw() are not carried over.
        // With a texture, the width switches to the texture dimension resource and overrides the
        // path width.
        polylineOptions = null;
        polylineOptions = new PolylineOptions();
        polylineOptions.color(getPathColor()).width(getDefaultRadius());
        if (useTexture) {
            BitmapDescriptor texture = BitmapDescriptorFactory.fromResource(R.drawable.map_line);
            polylineOptions.width(context2.getResources().getDimension(R.dimen.map_path_texture_width));
            polylineOptions.setCustomTexture(texture);
        }
    }

    /**
     * 绘制驾车路线图层。
     */
    private void drawPath() {
        addPolyline(polylineOptions);
    }

    /**
     * 绘制路况图层。
     */
    private void drawTrafficLine() {
        addPolyline(trafficOptions);
    }

    @Override
    public float getDefaultRadius() {
        return pathWidth;
    }

    public LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    public void setWidth(float width) {
        this.pathWidth = width;
    }

    public void setPathColor(int color) {
        this.pathColor = color;
    }

    /**
     * Shows the overlay: the start and end markers are drawn and the other markers made visible.
     */
    public void show() {
        setVisible(true);
        refreshMarkers();
    }

    /**
     * Hides the overlay: the start and end markers are removed and the other markers hidden.
     */
    public void hide() {
        setVisible(false);
        removeStartMarkers();
        removeEndMarkers();
    }

    /**
     * Starts drawing: the path set so far is drawn.
     */
    public void start() {
        draw();
    }

    /**
     * Stops drawing: the drawn lines and markers are cleared.
     */
    public void stop() {
        clear();
    }

    public void setDrivePath(DrivePath drivePath) {
        this.drivePath = drivePath;
    }

    /**
     * 设置是否显示实时交通信息，默认不显示。
     */
    public void setTrafficEnabled(boolean trafficEnabled) {
        this.trafficEnabled = trafficEnabled;
    }


    /**
     * buildPathLine() runs before the early returns, so even a draw() that stops early resets the
     * path options. It stops early when there is no map, the width is zero or no path is set.
     */
    public void draw() {
        buildPathLine(useTexture);
        try {
            if (getMap() == null) {
                return;
            }
            if (pathWidth == 0) {
                return;
            }
            if (drivePath == null) {
                return;
            }
            // points and tmcs are rebuilt on every call; each step's points go into both the path
            // options and points.
            points = new ArrayList<LatLng>();
            this.tmcs = new ArrayList<TMC>();
            List<DriveStep> drivePaths = drivePath.getSteps();
            for (int i = 0; i < drivePaths.size(); i++) {
                DriveStep step = drivePaths.get(i);
                List<LatLonPoint> latlonPoints = step.getPolyline();
                List<TMC> segmentTrafficStatus = step.getTMCs();
                this.tmcs.addAll(segmentTrafficStatus);
                for (LatLonPoint latlonPoint : latlonPoints) {
                    polylineOptions.add(toLatLng(latlonPoint));
                    points.add(toLatLng(latlonPoint));
                }
            }

            // The plain line is drawn when traffic is off or no step reported segments; each call
            // adds only one of the two lines.
            if (!trafficEnabled || this.tmcs.size() <= 0) {
                drawPath();
            } else { // 绘制路况图层。
                buildTrafficLine(this.tmcs);
                drawTrafficLine();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    protected int getPathColor() {
        return pathColor;
    }

    @Override
    protected LatLngBounds getBounds() {
        // Covers the start and end points, plus each waypoint when any exist; the start and end
        // must be set.
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(new LatLng(getStartLatLng().latitude,
                getStartLatLng().longitude));
        b.include(new LatLng(getEndLatLng().latitude,
                getEndLatLng().longitude));
        if (this.waypoints != null && this.waypoints.size() > 0) {
            for (int i = 0; i < waypoints.size(); i++) {
                b.include(new LatLng(waypoints.get(i).getLatitude(), waypoints
                        .get(i).getLongitude()));
            }
        }
        return b.build();
    }

    @Override
    public void clear() {
        // Errors are printed, not thrown; a failure midway leaves the remaining markers in the
        // list.
        try {
            super.clear();
            if (this.markers2 != null && this.markers2.size() > 0) {
                for (int i = 0; i < markers2.size(); i++) {
                    markers2.get(i).remove();
                }
                markers2.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
