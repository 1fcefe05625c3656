/*
 * Calls YTaxiPersonalDataSource.getDrivingTraceList directly for a given page and checks the
 * paging of a driver's trips. page() writes the success data or a failure string into an
 * AtomicReference and polls until one is set. A failure ends the wait at once, and the cast on the
 * way out then fails the test. The test seeds 16 finished orders plus one newer order and checks
 * three pages: 15 rows, 2 rows, then none.
 */
package com.cytavel.ytaxi.business.personal;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cytavel.corebundle.cache.model.YTaxiUserData;
import com.cytavel.ytaxi.business.personal.model.GetDrivingTraceListModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import stubserver.PersonalService;
import stubserver.StubServer;
import testsupport.Await;
import testsupport.TestServer;

/**
 * The trip list the route screen pages through: newest first, 15 a page, an empty page
 * past the end.
 */
@RunWith(RobolectricTestRunner.class)
public class DrivingTraceListTest {
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = TestServer.start();
    }

    private static GetDrivingTraceListModel page(int page) {
        Application app = RuntimeEnvironment.getApplication();
        YTaxiPersonalDataSource dataSource = new YTaxiPersonalDataSource();
        // The data source must be initialised with the application before it can issue a request.
        dataSource.init(app);
        AtomicReference<Object> result = new AtomicReference<>();
        dataSource.getDrivingTraceList(page)
                .onSuccess(data -> {
                    result.set(data);
                    // The callbacks are Kotlin functions returning Unit, so the Java lambdas must
                    // return Unit.INSTANCE.
                    return Unit.INSTANCE;
                })
                .onFailed((code, msg) -> {
                    result.set(code + " " + msg);
                    return Unit.INSTANCE;
                })
                .execute(app);
        Await.until(() -> result.get() != null, 10000);
        // A failure leaves a String here, so this cast throws instead of returning a model.
        return (GetDrivingTraceListModel) result.get();
    }

    @Test
    public void tripsComeNewestFirstInPagesOf15() {
        String[] amounts = new String[16];
        java.util.Arrays.fill(amounts, "12.00");
        // 16 orders at 12.00 each; with the one seeded next the total is 17, so page 1 holds 15
        // and page 2 holds 2.
        YTaxiUserData user = PersonalDrivers.login(server, 0, amounts);
        // Dated now, while the login orders are a day old, so this order must come first.
        PersonalService.seedOrder(server.state(), user.driverCode, "NEWEST", 2, 6, System.currentTimeMillis(), "30.00");

        GetDrivingTraceListModel first = page(1);
        assertEquals(15, first.getList().size());
        assertEquals(17, first.getTotal());
        assertEquals("NEWEST", first.getList().get(0).getOrderNum());
        assertEquals(2, first.getList().get(0).getOrderResource());
        // Order resource 2 and status 6 echo the values passed to seedOrder for this order.
        assertEquals(6, first.getList().get(0).getOrderStatus());
        assertEquals(2, page(2).getList().size());
        assertEquals(0, page(3).getList().size());
    }
}
