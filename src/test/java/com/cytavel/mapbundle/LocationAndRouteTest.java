/*
 * Tests two things: the location manager, which takes its position from system properties or a
 * configured default, and route planning, which reports a distance and minutes and draws start and
 * end markers. LocationManager is a singleton, so listeners and running state carry from one test
 * to the next unless tearDown stops it. The first fix is posted to the main looper, so each
 * location test idles the looper before it reads. Route results come back through Kotlin callbacks
 * that must return Unit.
 */
package com.cytavel.mapbundle;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.location.Location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.cytavel.mapbundle.overlay.DriveRouteOverlay;
import com.cytavel.ytaxi.map.route.DriveRouter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import testsupport.TestServer;

/** Positions come from the setting; a route is planned, measured and drawn with its end markers. */
@RunWith(RobolectricTestRunner.class)
public class LocationAndRouteTest {

    @BeforeClass
    public static void server() {
        // Starting the stub server is the only shared setup.
        TestServer.start();
    }

    @After
    public void tearDown() {
        // Stopping the singleton and clearing both properties lets the next test fall back to the
        // default position.
        LocationManager.getInstance().stopLocation();
        System.clearProperty("ytaxi.location.lat");
        System.clearProperty("ytaxi.location.lng");
    }

    @Test
    public void fixesComeFromTheSettingEachInterval() {
        // The properties must be set before startLocation, because the manager reads them when it
        // makes each fix.
        System.setProperty("ytaxi.location.lat", "31.230416");
        System.setProperty("ytaxi.location.lng", "121.473701");
        List<Location> fixes = new ArrayList<>();
        LocationManager.getInstance().addListener(fixes::add);
        LocationManager.getInstance().startLocation(RuntimeEnvironment.getApplication());
        // Runs the first fix that startLocation posted, so the list is not empty when it is read.
        ShadowLooper.idleMainLooper();

        // The count is taken here so the later check measures only what the next interval adds.
        int count = fixes.size();
        assertEquals(31.230416, fixes.get(count - 1).getLatitude(), 1e-9);
        assertEquals(121.473701, LocationManager.getInstance().getLastLatLng().longitude, 1e-9);

        // Moving the looper clock 10 seconds ahead must deliver exactly one more fix, which fixes
        // the interval between 5 and 10 seconds.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(count + 1, fixes.size());
    }

    @Test
    public void defaultPositionIsTheConfiguredOne() {
        // No properties are set here, so the fix comes from the configured default.
        List<Location> fixes = new ArrayList<>();
        LocationManager.getInstance().addListener(fixes::add);
        LocationManager.getInstance().startLocation(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();

        assertEquals(39.908823, fixes.get(fixes.size() - 1).getLatitude(), 1e-9);
        // The city code comes from the same default configuration as the position.
        assertEquals("010", LocationManager.getInstance().getLastCityCode());
    }

    @Test
    public void routeIsMeasuredAndDrawnWithItsEnds() {
        Application app = RuntimeEnvironment.getApplication();
        AMap map = new TextureMapView(app).getMap();
        DriveRouteOverlay overlay = new DriveRouteOverlay(app, map);
        NamePositionData start = new NamePositionData(39.90, 116.40, "软件园", "");
        NamePositionData end = new NamePositionData(39.91, 116.40, "火车站", "");
        overlay.setStart(start);
        overlay.setEnd(end);
        // With both ends set, show() puts 4 markers on the map.
        overlay.show();
        assertEquals(4, map.getMapScreenMarkers().size());

        // A two-slot array lets the callback lambda hand its results back to the test.
        String[] result = new String[2];
        // The overlay is passed to the router, which draws the planned route into it.
        new DriveRouter(app, map, overlay, null).planRoute(start, end, (distance, minutes) -> {
            result[0] = distance;
            result[1] = minutes;
            // The callback is a Kotlin function type, so the Java lambda must return Unit.
            return kotlin.Unit.INSTANCE;
        });
        // The route answer is delivered on the main looper, so nothing is written to result until
        // this idle runs.
        ShadowLooper.idleMainLooper();

        // 0.01 degree of latitude is 1112 m; at 30 km/h that is 133 s, shown as 3 minutes
        assertEquals("1111", result[0]);
        assertEquals("3", result[1]);
        // hide() removes every marker that show() added, leaving 0.
        overlay.hide();
        assertEquals(0, map.getMapScreenMarkers().size());
    }

    @Test
    public void routeQueryReportsDistanceAndMinutes() {
        String[] result = new String[2];
        // Queries the route directly, without a map or overlay, between two points 0.1 degree of
        // longitude apart.
        new YTaxiRouteQuery(RuntimeEnvironment.getApplication()).queryRoute(
                new com.amap.api.services.core.LatLonPoint(39.90, 116.40),
                new com.amap.api.services.core.LatLonPoint(39.90, 116.50), (d, t) -> {
                    result[0] = d;
                    result[1] = t;
                    return kotlin.Unit.INSTANCE;
                });
        ShadowLooper.idleMainLooper();
        // 0.1 degree of longitude at 39.9° is 8530 m: 1024 s at 30 km/h, shown as 18 minutes
        assertEquals("8530", result[0]);
        assertEquals("18", result[1]);
    }
}
