package testsupport;

import stubserver.StubServer;

/**
 * The server stand-in for the app's tests: started once on free loopback ports, with the app's
 * server setting pointed at it. Call it from a @BeforeClass, so that the Application that
 * Robolectric creates for each test reads the setting.
 */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer start() {
        if (server == null) {
            server = StubServer.start(0, 0);
            System.setProperty("ytaxi.server.url", server.baseUrl());
            System.setProperty("ytaxi.tcp.server", "127.0.0.1");
            System.setProperty("ytaxi.tcp.port", String.valueOf(server.tcpPort()));
        }
        return server;
    }
}
