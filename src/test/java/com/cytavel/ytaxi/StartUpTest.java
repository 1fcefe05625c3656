/*
 * Tests application start-up against a stub server. The app environment is checked first: tag
 * "pro" with the server's base URL plus /api. The long connection is then driven by hand. A
 * session is created on the server and its token, key and user id are saved as the current user.
 * TcpConnector then starts SocketService, whose intent the test captures and runs through a
 * controller. The test waits for the server to count one registration for that user.
 */
package com.cytavel.ytaxi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.cytavel.android.component.envrionment.EnvironmentManager;
import com.cytavel.android.component.envrionment.TaggedEnvironment;
import com.cytavel.corebundle.cache.model.YTaxiUserData;
import com.cytavel.corebundle.net.NetworkHelper;
import com.cytavel.ytaxi.network.TcpConnector;
import com.talrelia.cknetworking.socketmanager.SocketService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubserver.StubServer;
import stubserver.StubState;
import testsupport.Await;
import testsupport.TestServer;

/** Start-up: the Application points the app at the server setting and readies the long connection. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @Test
    public void startUpUsesTheServerSettingAndALoggedInDriverConnects() {
        Application app = RuntimeEnvironment.getApplication();
        TaggedEnvironment environment = EnvironmentManager.instance.getAppEnvironment();
        // The environment is fixed when the Application starts, before any test code runs.
        assertEquals("pro", environment.getTag());
        assertEquals(server.baseUrl() + "/api", environment.getApiUrl());

        // Nothing is passed as the user id, and the user's guid is then taken from the session the
        // server returns.
        StubState.Session session = server.state().newSession(null);
        YTaxiUserData user = new YTaxiUserData();
        user.token = session.token;
        user.key = session.key;
        user.guid = session.userId;
        // The user must be saved before connect, because the socket uses these credentials to
        // register.
        user.save();
        TcpConnector.INSTANCE.connect(app);
        // Robolectric does not start services by itself, so the intent TcpConnector sent is taken
        // and used to build and create the service.
        ServiceController<SocketService> service =
                Robolectric.buildService(SocketService.class, shadowOf(app).getNextStartedService()).create();
        service.startCommand(0, 1);
        // Registration happens over the socket in the background, so the test polls the server for
        // up to 10 seconds.
        Await.until(() -> server.registeredCount(session.userId) == 1, 10000);

        NetworkHelper.stop(app);
        // stop() also sends an intent to the service, which is delivered as a second start command
        // with start id 2.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
    }
}
