/*
 * Sets up a logged-in driver for the scan and upload tests and tears it down again.
 * loginAndConnect adds a unique driver and session to the test server, saves matching user data on
 * the device, opens the long connection, starts SocketService and waits for the server to register
 * the user. The static controller and user id remember that connection so disconnect can stop the
 * service and wait for the server to drop the registration. Because the state is static, only one
 * driver is connected at a time, and disconnect must run before the next loginAndConnect.
 */
package com.cytavel.bundlelibrary.business.scancode;

import static org.robolectric.Shadows.shadowOf;
import static testsupport.Await.until;

import android.app.Application;
import android.content.Intent;

import com.cytavel.corebundle.cache.model.YTaxiUserData;
import com.cytavel.corebundle.net.NetworkHelper;
import com.cytavel.ytaxi.network.TcpConnector;
import com.talrelia.cknetworking.socketmanager.NotifyDispatchProxy;
import com.talrelia.cknetworking.socketmanager.SocketService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.LoginService;
import stubserver.StubServer;
import stubserver.StubState;

/**
 * A fresh driver logged in on the phone with the long connection up: the older bike code's
 * requests carry the token and so go over the long connection.
 */
public final class BikeDrivers {
    /**
     * Counter that makes each driver's code and mobile number unique within the run.
     */
    private static final AtomicInteger NEXT = new AtomicInteger();
    private static ServiceController<SocketService> socket;
    private static String connected;

    private BikeDrivers() {
    }

    /** The next start of the socket service (other services started meanwhile are skipped). */
    private static Intent socketIntent(Application app) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !SocketService.class.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Closes the long connection opened by loginAndConnect (call after each test). */
    public static void disconnect(StubServer server, Application app) {
        if (socket != null) {
            NetworkHelper.stop(app);
            // Delivers the next SocketService start to the running service as a second command
            // (startId 2), after NetworkHelper.stop has queued it.
            socket.withIntent(socketIntent(app)).startCommand(0, 2);
            String userId = connected;
            // Captured before socket is cleared so the wait checks the right user; waits up to 5
            // s.
            until(() -> server.registeredCount(userId) == 0, 5000);
            socket = null;
        }
    }

    public static YTaxiUserData loginAndConnect(StubServer server, Application app) {
        StubState state = server.state();
        String code = "B" + NEXT.incrementAndGet() + StubState.hex(4);
        Map<String, Object> driver = new LinkedHashMap<>();
        // Padded to eight digits from the counter: the third driver gets "136" followed by
        // "00000003".
        driver.put("mobile", "136" + String.format("%08d", NEXT.get()));
        driver.put("driverCode", code);
        driver.put("guid", StubState.hex(32));
        // Drivers are keyed by driver code in the server's drivers table.
        state.table(LoginService.DRIVERS).put(code, driver);
        StubState.Session session = state.newSession((String) driver.get("guid"));
        session.values.put("driverCode", code);
        YTaxiUserData user = new YTaxiUserData();
        user.token = session.token;
        user.key = session.key;
        user.guid = session.userId;
        user.driverCode = code;
        user.status = 2;
        // Saved with the server session's token, key and user id, so the device and the server
        // agree on the session.
        user.save();
        shadowOf(app).grantPermissions(NotifyDispatchProxy.RECEIVER_PERMISOION);
        TcpConnector.INSTANCE.connect(app);
        // Builds the service from the start request that the connect call leaves recorded, then
        // runs its first command (startId 1).
        socket = Robolectric.buildService(SocketService.class, socketIntent(app)).create();
        socket.startCommand(0, 1);
        connected = session.userId;
        // The login counts as done only once the server shows exactly one registration for this
        // user, within 10 s.
        until(() -> server.registeredCount(session.userId) == 1, 10000);
        return user;
    }
}
