/*
 * Drives the long TCP connection end to end under Robolectric. setUp starts a StubServer with a
 * test.echo action and configures CKNetworking with a fresh session and the server's TCP port. It
 * then runs SocketService's start command by hand and waits until the server shows one
 * registration and a heartbeat. The tests push notifications, send TCP and HTTP requests and force
 * reconnects, reading results from the broadcast receiver, from callback lists and from the
 * server's counters. tearDown replays the stop as a second start command and waits for the
 * registration to vanish before the server stops. Every wait goes through await, which pumps the
 * main looper so callbacks posted there run.
 */
package com.talrelia.cknetworking.socketmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.talrelia.cknetworking.api.BaseApiRequest;
import com.talrelia.cknetworking.api.BaseApiResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import stubserver.StubState;
import stubserver.TcpService;

/** The long connection through CKNetworking and SocketService against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LongConnectionTest {

    private StubServer server;
    private StubState.Session session;
    private Application app;
    private ServiceController<SocketService> service;
    /**
     * Filled by the receiver registered in setUp, in the order the notify broadcasts are
     * delivered; tests read it only after await has idled the main looper.
     */
    private final List<Intent> notifies = new ArrayList<>();

    /** Test request: its answer carries data, so the response's code/msg/data are checked. */
    public static class EchoRequest extends BaseApiRequest<EchoResponse> {
        public String word;
        public String token;

        public EchoRequest(String word, String token) {
            super("test.echo");
            this.word = word;
            this.token = token;
        }

        @Override
        public Class<EchoResponse> getResponseClazz() {
            return EchoResponse.class;
        }
    }

    public static class EchoResponse extends BaseApiResponse {
        public Object data;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app gets the permission named by NotifyDispatchProxy before any notify broadcast can
        // be sent, so the receiver below can be reached.
        shadowOf(app).grantPermissions(NotifyDispatchProxy.RECEIVER_PERMISOION);
        server = StubServer.start(0, 0);
        // The echo action answers userId:word; for example, user u sending the word one gets
        // u:one, which is the shape the TCP and HTTP tests compare against.
        server.action("test.echo", call -> call.session().userId + ":" + call.require("word"));
        session = server.state().newSession(null);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notifies.add(intent);
            }
        }, new IntentFilter(CKNetworking.Notify.ACTION_TCP_NOTIFY));

        CKNetworking ck = CKNetworking.getInstance();
        ck.init(app, "92", "channel1", 1);
        ck.initClient("ytaxi-driver-android");
        ck.setUserInfo(session.token, session.userId, session.key);
        ck.setTcpHost("127.0.0.1", server.tcpPort());
        // start comes after the user's token, id and key and the host and port are set, so the
        // started service has what it needs to connect and register.
        ck.start(app);
        // Robolectric records started services; run the start command as the system would
        service = Robolectric.buildService(SocketService.class, shadowOf(app).getNextStartedService()).create();
        // Start id 1; tearDown delivers the stop with start id 2 to this same controller.
        service.startCommand(0, 1);
        // Requires exactly one registration for the session and at least one heartbeat seen by the
        // server, so every test begins on a live, registered link.
        await(() -> server.registeredCount(session.userId) == 1 && server.heartbeats() > 0, 10000);
    }

    @After
    public void tearDown() {
        CKNetworking.getInstance().stop(app);
        // stop records another started-service intent; handing it to the existing service
        // instance, instead of building a new one, lets that service tear down its own connection.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        await(() -> server.registeredCount(session.userId) == 0, 5000);
        server.stop();
    }

    @Test
    public void pushIsBroadcastAndAcked() {
        server.push(session.userId, "8111", "{\"type\":\"cancelOrder\"}");

        // Waits for both sides of the push: the app's broadcast and the server's record of the
        // app's ack.
        await(() -> !notifies.isEmpty() && !server.acks().isEmpty(), 5000);
        Intent intent = notifies.get(0);
        assertEquals("8111", intent.getStringExtra(CKNetworking.Notify.EXTRA_NOTIFY_CODE));
        assertEquals("{\"type\":\"cancelOrder\"}", intent.getStringExtra(CKNetworking.Notify.EXTRA_NOTIFY_BODY));
        assertEquals(session.userId, intent.getStringExtra(CKNetworking.Notify.EXTRA_NOTIFY_USER_ID));
        assertTrue(intent.getLongExtra(CKNetworking.Notify.EXTRA_NOTIFY_TIMESTAMP, 0) > 0);
        TcpService.Ack ack = server.acks().get(0);
        assertEquals("8111", ack.notifyCode);
        assertEquals(session.userId, ack.userId);
        // This is the session's first push, so the ack the server recorded carries sequence 1.
        assertEquals(1, ack.sequence);
    }

    @Test
    public void concurrentRequestsGetTheirOwnResponseBySequence() {
        final List<Object> answers = new ArrayList<>();
        // All three requests are submitted before any answer is awaited, so they are outstanding
        // together on the one connection. Each callback captures its own word, so the check below
        // passes only if every response reached the callback of the request that sent it; order is
        // not checked.
        for (final String word : new String[]{"one", "two", "three"}) {
            CKNetworking.client().submitTcpRequest(new EchoRequest(word, null), new NetCallback<EchoResponse>() {
                @Override
                public void onSuccess(EchoResponse response) {
                    assertEquals(0, response.getCode());
                    answers.add(word + "=" + response.data);
                }

                @Override
                public void onFail(int errCode, String msg) {
                    answers.add(word + " failed " + errCode);
                }

                @Override
                public void onCancel() {
                    answers.add(word + " cancelled");
                }
            });
        }
        await(() -> answers.size() == 3, 10000);
        for (String word : new String[]{"one", "two", "three"}) {
            assertTrue(answers.toString(), answers.contains(word + "=" + session.userId + ":" + word));
        }
    }

    @Test
    public void httpPostsTheRequestAsJsonAndFailsOnAnErrorStatus() {
        final List<Object> answers = new ArrayList<>();
        NetCallback<EchoResponse> callback = new NetCallback<EchoResponse>() {
            @Override
            public void onSuccess(EchoResponse response) {
                answers.add(response.getCode() + " " + response.data);
            }

            @Override
            public void onFail(int errCode, String msg) {
                answers.add("failed " + errCode);
            }

            @Override
            public void onCancel() {
            }
        };
        CKNetworking.client().submitHttpRequest(server.baseUrl() + "/api", new EchoRequest("hi", session.token), callback);
        // The second request is sent only after the first answer arrives, so answers holds them in
        // a fixed order.
        await(() -> answers.size() == 1, 5000);
        // /nothing has no handler on the server, so the HTTP status is 404 and onFail receives
        // that status as errCode.
        CKNetworking.client().submitHttpRequest(server.baseUrl() + "/nothing", new EchoRequest("hi", session.token), callback);
        await(() -> answers.size() == 2, 5000);
        assertEquals("0 " + session.userId + ":hi", answers.get(0));
        assertEquals("failed 404", answers.get(1));
    }

    @Test
    public void reconnectsAfterHeartbeatFailureAndAfterServerDrop() {
        // Baseline count taken after setUp's registration; both waits below are relative to it.
        int registers = server.registers();
        // onFailed on the channel makes the service reconnect: exactly one more registration, with
        // the session registered once at the end.
        CKNetworking.getInstance().getSocketChannel(app).onFailed();
        await(() -> server.registers() == registers + 1 && server.registeredCount(session.userId) == 1, 10000);

        server.dropConnections();
        // At least two registrations above the baseline, since the retry timing after a
        // server-side drop is not fixed; the longer 30 s limit leaves room for delayed retries,
        // which come due only as await advances the looper clock.
        await(() -> server.registers() >= registers + 2 && server.registeredCount(session.userId) == 1, 30000);
    }

    /**
     * Each pass idles the main looper for 20 ms of Robolectric time, checks the condition and then
     * sleeps 20 ms of real time, until millis of wall-clock time pass; with 5000 ms that is at
     * most about 125 checks.
     */
    private static void await(Callable<Boolean> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (System.currentTimeMillis() < end) {
                // advances the clock too, so delayed retries on background loopers come due
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Any exception from the condition, or an interrupt during the sleep, becomes an
            // AssertionError, so the test fails instead of the exception escaping.
            throw new AssertionError(e);
        }
        fail("condition not met within " + millis + " ms");
    }
}
