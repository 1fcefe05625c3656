/*
 * Checks the TCP layer's rules without the service. A real loopback socket pair shows that
 * SocketConnection writes an 8-byte big-endian length before each body. The same pair shows that
 * ProtocolDecoder reads a notification back and refuses an oversized length, leaving the
 * connection marked broken. WakeLockHelper is checked to hold and then drop a wake lock.
 * HeartbeatManager runs against a fake channel whose sendRequestSync either schedules a reply
 * through the captured receive listener or refuses the write, so a failure is reported only when
 * replies stop. HeartbeatStateMachine is driven directly to show that initState resets the miss
 * count.
 */
package com.talrelia.cknetworking.tcp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import com.talrelia.cknetworking.protocol.HeartbeatProtocol;
import com.talrelia.cknetworking.protocol.NotificationProtocol;
import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.protocol.ProtocolDecoder;
import com.talrelia.cknetworking.tcp.channel.ISocketChannel;
import com.talrelia.cknetworking.tcp.channel.SocketConnection;
import com.talrelia.cknetworking.tcp.channel.SocketDataReceiveListener;
import com.talrelia.cknetworking.tcp.heartbeat.HeartbeatManager;
import com.talrelia.cknetworking.tcp.heartbeat.IHeartBeatAdapter;
import com.talrelia.cknetworking.tcp.heartbeat.state.HeartbeatStateMachine;
import com.talrelia.cknetworking.tcp.heartbeat.state.IHeartbeatState;
import com.talrelia.cknetworking.utils.ByteUtil;
import com.talrelia.cknetworking.utils.WakeLockHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Long connection rules: the 8-byte length frame both ways, and heartbeat failures that give up the link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameAndHeartbeatTest {

    @Test
    public void frameIsLengthThenBodyBothWays() throws Exception {
        // Port 0 picks a free port, and a backlog of 1 on the loopback address is enough for the
        // one client.
        try (ServerSocket listen = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SocketConnection connection = new SocketConnection().setHost("127.0.0.1").setHostPort(listen.getLocalPort());
            // connect returns before accept is called because the listening socket queues the
            // pending connection.
            connection.connect();
            try (Socket peer = listen.accept()) {
                // client -> server: length (big-endian long) + body
                connection.writeData(new byte[]{'0', '0', '0', '0'});
                DataInputStream in = new DataInputStream(peer.getInputStream());
                assertEquals(4L, in.readLong());
                byte[] body = new byte[4];
                in.readFully(body);
                assertArrayEquals("0000".getBytes(), body);

                // server -> client: a notification is decoded with all its fields
                NotificationProtocol push = new NotificationProtocol();
                push.setUserId("0123456789abcdef0123456789abcdef");
                push.setNotifyCode("8111");
                push.setTimestamp(1700000000000L);
                push.setSequence(7);
                push.setContent("{\"type\":\"assignOrder\"}");
                // getContentData gives only the body; the test writes the length frame itself, in
                // the same layout the client uses.
                byte[] frame = push.getContentData();
                OutputStream out = peer.getOutputStream();
                out.write(ByteUtil.longToBytes(frame.length));
                out.write(frame);
                // a length of 10 MB or more is refused
                out.write(ByteUtil.longToBytes(10 * 1024 * 1024));
                out.flush();

                // Both frames are already in the stream; this first parseData consumes only the
                // notification frame.
                Protocol decoded = ProtocolDecoder.getInstance().parseData(connection);
                assertTrue(decoded instanceof NotificationProtocol);
                NotificationProtocol got = (NotificationProtocol) decoded;
                assertEquals("0123456789abcdef0123456789abcdef", got.getUserId());
                assertEquals("8111", got.getNotifyCode());
                assertEquals(1700000000000L, got.getTimestamp());
                assertEquals(7, got.getSequence());
                assertEquals("{\"type\":\"assignOrder\"}", got.getContent());
                // The second parseData meets the oversized length and returns null, and the
                // connection reports the error state.
                assertNull(ProtocolDecoder.getInstance().parseData(connection));
                assertEquals("socket_connect_err", connection.getConnectionState());
            }
        }
    }

    @Test
    public void aHeartbeatsWakeLockGoesWithItsRelease() {
        // Clears any lock the singleton still holds from an earlier test, so the held check below
        // reflects only this acquire.
        WakeLockHelper.getInstance().releaseAll();
        WakeLockHelper.getInstance().acquire(RuntimeEnvironment.getApplication());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        WakeLockHelper.getInstance().release();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void unansweredHeartbeatsGiveUpOnlyWithoutReplies() throws Exception {
        final AtomicInteger sent = new AtomicInteger();
        // One-element arrays let the anonymous channel read the answer switch and store the
        // listener from inside its methods.
        final boolean[] answer = {false};
        final SocketDataReceiveListener[] receiver = new SocketDataReceiveListener[1];
        ISocketChannel channel = new FakeChannel() {
            @Override
            public void addDataReceiveListener(String key, SocketDataReceiveListener listener) {
                receiver[0] = listener;
            }

            @Override
            public boolean sendRequestSync(Protocol request) {
                sent.incrementAndGet();
                if (answer[0]) {
                    // The reply comes from another thread after 5 ms, so the manager receives it
                    // asynchronously through the listener it registered, not inside
                    // sendRequestSync.
                    new Thread(() -> {
                        SystemClock.sleep(5);
                        receiver[0].onDataReceive(new HeartbeatProtocol());
                    }).start();
                    return true;
                }
                return false; // the write is refused: a failure at once
            }
        };
        HeartbeatManager manager = new HeartbeatManager(RuntimeEnvironment.getApplication(), channel, new IHeartBeatAdapter() {
            @Override
            public Protocol createHeartBearProtocol() {
                return new HeartbeatProtocol();
            }

            @Override
            public long getStepMilliseconds(IHeartbeatState state) {
                // Every state uses a 30 ms step, so 400 ms leaves room for about a dozen beats.
                return 30;
            }
        });
        final CountDownLatch failed = new CountDownLatch(1);
        manager.setHeartBeatFailedListener(failed::countDown);

        answer[0] = true;
        manager.start();
        // While replies come back, no failure is reported within 400 ms, and at least three
        // heartbeats were sent in that time.
        assertTrue(!failed.await(400, TimeUnit.MILLISECONDS));
        assertTrue(sent.get() >= 3);
        // The same manager is stopped and started again; the answer switch changes only while it
        // is stopped.
        manager.stop();

        answer[0] = false;
        // The counter is reset so the exact count below covers only the refused writes.
        sent.set(0);
        manager.start();
        assertTrue(failed.await(2, TimeUnit.SECONDS));
        // one miss moves to ABNORMAL, three more give up
        assertEquals(4, sent.get());
    }

    @Test
    public void missesBeforeARestartDoNotCountAfterIt() {
        AtomicInteger failures = new AtomicInteger();
        // The machine is used alone: each markFailed counts one miss, and reaching FAILED_STATE is
        // seen only through the state-change listener.
        HeartbeatStateMachine machine = new HeartbeatStateMachine();
        machine.setStateChangeListener((oldState, newState) -> {
            if (newState == HeartbeatStateMachine.FAILED_STATE) {
                failures.incrementAndGet();
            }
        });
        machine.initState(HeartbeatStateMachine.INIT_STATE);
        machine.markFailed();
        machine.markFailed();
        machine.markFailed(); // ABNORMAL, two misses of three
        // initState starts over from INIT_STATE, dropping the misses already counted.
        machine.initState(HeartbeatStateMachine.INIT_STATE); // the next connection
        machine.markFailed();
        machine.markFailed();
        machine.markFailed();
        // Three misses after the reset are still short of failure, so the two misses from before
        // the reset were not carried over.
        assertEquals(0, failures.get());
        machine.markFailed();
        // The fourth miss after the reset fails, matching the four sends counted in the heartbeat
        // test above.
        assertEquals(1, failures.get());
    }

    /**
     * Gives no-op bodies for channel removal and request bookkeeping, so each anonymous subclass
     * implements only the listener and send methods it needs.
     */
    private abstract static class FakeChannel implements ISocketChannel {
        @Override
        public void removeDataReceiveListener(SocketDataReceiveListener listener) {
        }

        @Override
        public void removeDataReceiveListenersByKey(String key) {
        }

        @Override
        public void addRequest(Protocol request) {
        }

        @Override
        public boolean removeRequest(Protocol request) {
            return false;
        }
    }
}
