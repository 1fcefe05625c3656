/*
 * Checks that UpdateTaxiPositionsService reports each location fix to the stub server until it
 * gets a stop action. The test logs in and sets ytaxi.location.lat to the latitude the first
 * report must carry. It starts the service through its own start helper and then builds it from
 * the intent that helper queued. It advances the main looper to drive further fixes and reads
 * position rows for order T100 from the server. tearDown stops location updates and clears the
 * property so later tests start without them.
 */
package com.cytavel.ytaxi.business.order.service

import android.content.Intent
import com.cytavel.mapbundle.LocationManager
import com.cytavel.ytaxi.business.main.HomeTestLogin.logIn
import com.cytavel.ytaxi.business.main.HomeTestLogin.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubserver.HomeService
import stubserver.StubServer
import testsupport.TestServer
import java.util.concurrent.TimeUnit

/** While the service runs, each location fix is sent as updateTaxiPositions. */
@RunWith(RobolectricTestRunner::class)
class UpdateTaxiPositionsServiceTest {

    companion object {
        /**
         * The stub server is started once for the class and shared by its test.
         */
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = TestServer.start()
        }
    }

    @After
    fun tearDown() {
        LocationManager.getInstance().stopLocation()
        System.clearProperty("ytaxi.location.lat")
    }

    /**
     * Keeps only rows for order T100, so reports left in the shared server by other tests are not
     * counted.
     */
    private fun positions() = server.state().table(HomeService.POSITIONS).values.filter { it["orderNum"] == "T100" }

    @Test
    fun eachFixIsReportedUntilStopped() {
        logIn(server)
        System.setProperty("ytaxi.location.lat", "30.5")
        val app = RuntimeEnvironment.getApplication()
        UpdateTaxiPositionsService.start(app, "T100")
        // nextStartedService is the intent the start helper queued, so the controller drives the
        // service with that order number.
        val controller = Robolectric.buildService(UpdateTaxiPositionsService::class.java, shadowOf(app).nextStartedService).create()
        controller.startCommand(0, 1)
        waitFor { positions().isNotEmpty() }
        assertEquals(30.5, (positions()[0]["lat"] as Number).toDouble(), 1e-9)
        assertEquals("D000001", positions()[0]["driverCode"])

        // Advancing the main looper by 10 seconds runs the delayed work due in that span, which
        // should produce exactly one more fix.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        waitFor { positions().size >= 2 }
        // Exactly 2 means the 10-second advance gave one more report, not several.
        assertEquals(2, positions().size)

        // Start id 2 delivers the stop action to the running service instance.
        controller.withIntent(Intent(app, UpdateTaxiPositionsService::class.java).setAction("com.cytavel.ytaxi.business.order.service.action_stop")).startCommand(0, 2)
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        // The condition is never true, so this just waits out the full 500 before the rows are
        // counted again.
        waitFor(500) { false }
        // Still 2 after 30 simulated seconds shows no report was sent once the stop action
        // arrived.
        assertEquals(2, positions().size)
    }
}
