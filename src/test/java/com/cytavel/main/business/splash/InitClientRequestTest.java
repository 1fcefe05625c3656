/*
 * Sends the client configuration request to the shared stub server with the normal callback, then
 * waits until a client id can be read from systemid.cfg. The server keys its clients table by the
 * request's identifier. The test checks that the stored client id matches the file and that a
 * second request reuses the identifier. It also checks that the app config now points at the stub
 * server's HTTP base URL and at its TCP port on 127.0.0.1.
 */
package com.cytavel.main.business.splash;

import android.app.Application;

import com.cytavel.basebundle.config.ConfigReader;
import com.cytavel.main.business.splash.model.api.InitClientRequest;
import com.cytavel.main.business.splash.model.callback.NomalInitClientApiCallback;
import com.cytavel.main.config.AppConfig;
import com.cytavel.main.config.AppManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ShellService;
import stubserver.StubServer;
import testsupport.TestServer;

import static com.cytavel.main.ShellTests.await;
import static org.junit.Assert.assertEquals;

/** The config request client.init.getConfigData, and its callback keeps the client id and servers. */
@RunWith(RobolectricTestRunner.class)
public class InitClientRequestTest {

    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = TestServer.start();
    }

    @Test
    public void clientIdAndServersAreKeptWhereTheyAreRead() {
        Application app = RuntimeEnvironment.getApplication();
        InitClientRequest request = new InitClientRequest(app);
        request.buildCmd(app, new NomalInitClientApiCallback(app, null, null)).execute();

        // The wait polls until the file reads non-null, which is when the callback has stored the
        // id.
        await(() -> ConfigReader.read("systemid.cfg") != null, 10000);
        Object clientId = server.state().table(ShellService.CLIENTS).get(request.getIdentifier()).get("clientId");
        assertEquals(clientId, ConfigReader.read("systemid.cfg"));
        // the identifier made on first use is sent again by the next request
        assertEquals(request.getIdentifier(), new InitClientRequest(app).getIdentifier());
        AppConfig config = AppManager.getInstance().getAppConfig();
        // The base URL is the server address plus /api, the same path that the request tests
        // append.
        assertEquals(server.baseUrl() + "/api", config.getBaseUrl());
        assertEquals("127.0.0.1", config.getTcpServer());
        assertEquals(server.tcpPort(), config.getTcpPort());
    }
}
