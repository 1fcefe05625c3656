/*
 * Creates a new driver in the StubServer's tables, opens a session for it and saves that session
 * as the phone's logged-in user, so that every test has its own driver. The constructor also makes
 * sure the activity recorder and the order broadcast receiver are registered. Tests then create
 * orders with order, read them back with num and status, and move screens on with slide. connect
 * and disconnect open and close the socket service's long connection, waiting until the server
 * counts this driver as registered once or not at all; disconnect does nothing if connect was not
 * called.
 */
package com.cytavel.ytaxi.business.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cytavel.corebundle.cache.model.YTaxiUserData;
import com.cytavel.corebundle.net.NetworkHelper;
import com.cytavel.ytaxi.foundation.YActivitiesRecorder;
import com.cytavel.ytaxi.network.TcpConnector;
import com.cytavel.ytaxi.receiver.YTaxiDriverOrderReceiver;
import com.cytavel.ytaxi.widget.YTaxiSlideView;
import com.talrelia.cknetworking.socketmanager.SocketService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function0;
import stubserver.ApiException;
import stubserver.LoginService;
import stubserver.OrderService;
import stubserver.StubServer;
import stubserver.StubState;
import testsupport.Await;

/** A fresh driver on duty per test, logged in on the phone; orders for it; the slider. */
final class OrderTrips {
    /**
     * Shared by every instance, so driver codes and mobiles differ within one run; the third
     * instance gets mobile "13600000003".
     */
    private static final AtomicInteger NEXT = new AtomicInteger();

    final StubServer server;
    final Map<String, Object> driver = new LinkedHashMap<>();
    final YTaxiUserData user = new YTaxiUserData();
    private ServiceController<SocketService> socket;

    OrderTrips(StubServer server) {
        this.server = server;
        StubState state = server.state();
        // "O", the counter and four hex characters.
        String code = "O" + NEXT.incrementAndGet() + StubState.hex(4);
        driver.put("mobile", "136" + String.format("%08d", NEXT.get()));
        driver.put("driverCode", code);
        driver.put("guid", StubState.hex(32));
        driver.put("needPass", 0);
        driver.put("authStatus", 2);
        driver.put("drivingStatus", 1);
        state.table(LoginService.DRIVERS).put(code, driver);
        StubState.Session session = state.newSession((String) driver.get("guid"));
        session.values.put("driverCode", code);
        user.token = session.token;
        user.key = session.key;
        user.guid = session.userId;
        user.driverCode = code;
        user.mobile = (String) driver.get("mobile");
        user.status = 2;
        // Saves the session as the current user before any screen starts.
        user.save();
        Application app = RuntimeEnvironment.getApplication();
        // registered by the application at start-up; registered here while it is not
        YActivitiesRecorder.INSTANCE.register(app);
        // Checks the receivers already registered so that a later OrderTrips in the same run does
        // not register a second one.
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            registered |= wrapper.getBroadcastReceiver() instanceof YTaxiDriverOrderReceiver;
        }
        if (!registered) {
            new YTaxiDriverOrderReceiver().register(app);
        }
    }

    /** Opens the long connection as the app does after login. */
    OrderTrips connect() {
        Application app = RuntimeEnvironment.getApplication();
        TcpConnector.INSTANCE.connect(app);
        // The socket service is built from the start intent that TcpConnector.connect queued.
        socket = Robolectric.buildService(SocketService.class, socketIntent(app)).create();
        socket.startCommand(0, 1);
        // Connecting is asynchronous; this waits until the server has registered this driver
        // exactly once.
        Await.until(() -> server.registeredCount(user.guid) == 1, 10000);
        return this;
    }

    void disconnect() {
        if (socket != null) {
            Application app = RuntimeEnvironment.getApplication();
            NetworkHelper.stop(app);
            // Sends the service another start command after NetworkHelper.stop, then waits until
            // the server no longer counts the driver.
            socket.withIntent(socketIntent(app)).startCommand(0, 2);
            Await.until(() -> server.registeredCount(user.guid) == 0, 5000);
        }
    }

    /** The next start of the socket service (other services started meanwhile are skipped). */
    private static Intent socketIntent(Application app) {
        // Removes started-service intents from the queue until it finds one for SocketService;
        // returns null when the queue runs out.
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !SocketService.class.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** An order of this driver moved to the status (pushing assignOrder when connected). */
    Map<String, Object> order(int orderResource, int status) throws ApiException {
        // The tests read and write this map as the server's record of the order, so setting the
        // status and arrival time here puts the order in that state.
        Map<String, Object> order = OrderService.createOrder(server, driver, orderResource, "软件园", "火车站");
        order.put("orderStatus", status);
        order.put("driverArriveDepartureTime", System.currentTimeMillis());
        return order;
    }

    static String num(Map<String, Object> order) {
        return (String) order.get("orderNum");
    }

    static int status(Map<String, Object> order) {
        return ((Number) order.get("orderStatus")).intValue();
    }

    /** Slides the slider open (its listener is what a full slide calls). */
    @SuppressWarnings("unchecked")
    static void slide(YTaxiSlideView view) throws Exception {
        // Reads the slider's private listener by name and calls it, as a full slide would.
        Field field = YTaxiSlideView.class.getDeclaredField("onslideopenlistener");
        field.setAccessible(true);
        ((Function0<Object>) field.get(view)).invoke();
    }

    static String next(Intent intent) {
        // Null-safe, so a test can compare with an empty queue.
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
