// Part of the server stand-in (stubs/server): the long connection server the app's CKNetworking
// talks to.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Frames: 8-byte big-endian length, then the body, which starts with a 4-character command.
 * <pre>
 * 0000 heartbeat     both ways: command only (answered while answerHeartbeats is on)
 * 0005 register      client: uid 32; answered with 0005 + uid
 * 0001 request       client: encode 1, compression 1, token 32, systemCode 2, sourceId 8, userId 32,
 *                    clientId 20, version 4, serviceCode 6, sequence 4, body (encrypted JSON)
 * 0002 response      server: encode 1, compression 1, serviceCode 6, sequence 4, responseCode 4, body
 *                    responseCode 0: body = {code,msg,data} encrypted like the request;
 *                    otherwise body = plain {code,msg} (9201 unknown token, 1001 bad body)
 * 0003 notification  server: userId 32, notifyCode 4, timestamp 8, sequence 4, content JSON
 * 0004 ACK           client: userId 32, notifyCode 4, sequence 4
 * </pre>
 * The request body, once decrypted, is the app's request object and is routed by its action to
 * the same handlers as HTTP.
 */
public class TcpService {

    /** A received ACK of a push. */
    public static final class Ack {
        public final String userId;
        public final String notifyCode;
        public final int sequence;

        Ack(String userId, String notifyCode, int sequence) {
            this.userId = userId;
            this.notifyCode = notifyCode;
            this.sequence = sequence;
        }
    }

    private final StubServer server;
    private final ServerSocket serverSocket;
    private final List<Link> links = new CopyOnWriteArrayList<>();
    private final List<Ack> acks = Collections.synchronizedList(new ArrayList<Ack>());
    private final AtomicInteger pushSequence = new AtomicInteger();
    private final AtomicInteger registers = new AtomicInteger();
    private final AtomicInteger heartbeats = new AtomicInteger();
    private volatile boolean answerHeartbeats = true;
    private volatile boolean running = true;

    TcpService(StubServer server, int port) throws IOException {
        this.server = server;
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "stub-tcp-accept");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    /** Sends 0003 to every connection registered as userId; returns how many got it. */
    int push(String userId, String notifyCode, String contentJson) {
        int sent = 0;
        for (Link link : links) {
            if (userId.equals(link.userId)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.writeBytes(ascii("0003"));
                out.writeBytes(fixed(userId, 32));
                out.writeBytes(fixed(notifyCode, 4));
                out.writeBytes(ByteBuffer.allocate(8).putLong(System.currentTimeMillis()).array());
                out.writeBytes(ByteBuffer.allocate(4).putInt(pushSequence.incrementAndGet()).array());
                out.writeBytes(contentJson.getBytes(StandardCharsets.UTF_8));
                if (link.send(out.toByteArray())) {
                    sent++;
                }
            }
        }
        return sent;
    }

    List<Ack> acks() {
        synchronized (acks) {
            return new ArrayList<>(acks);
        }
    }

    int registeredCount(String userId) {
        int n = 0;
        for (Link link : links) {
            if (userId.equals(link.userId)) {
                n++;
            }
        }
        return n;
    }

    int registers() {
        return registers.get();
    }

    int heartbeats() {
        return heartbeats.get();
    }

    void setAnswerHeartbeats(boolean answer) {
        answerHeartbeats = answer;
    }

    /** Closes every client connection (the server stays up). */
    void dropConnections() {
        for (Link link : links) {
            link.close();
        }
    }

    void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        dropConnections();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                Link link = new Link(socket);
                links.add(link);
                Thread reader = new Thread(link, "stub-tcp-link");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    /** The text in exactly len bytes (cut or right-padded with spaces). */
    private static byte[] fixed(String s, int len) {
        byte[] out = new byte[len];
        java.util.Arrays.fill(out, (byte) ' ');
        byte[] in = s.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(in, 0, out, 0, Math.min(len, in.length));
        return out;
    }

    /** One client connection. */
    private final class Link implements Runnable {
        private final Socket socket;
        private volatile String userId;

        Link(Socket socket) {
            this.socket = socket;
        }

        synchronized boolean send(byte[] body) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(ByteBuffer.allocate(8).putLong(body.length).array());
                out.write(body);
                out.flush();
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        void close() {
            links.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (running) {
                    long length = in.readLong();
                    if (length < 4 || length >= 10 * 1024 * 1024) {
                        break;
                    }
                    byte[] body = new byte[(int) length];
                    in.readFully(body);
                    handle(body);
                }
            } catch (IOException ignored) {
                // client gone
            } finally {
                close();
            }
        }

        private void handle(byte[] body) {
            String command = new String(body, 0, 4, StandardCharsets.US_ASCII);
            ByteBuffer buf = ByteBuffer.wrap(body, 4, body.length - 4);
            switch (command) {
                case "0000":
                    heartbeats.incrementAndGet();
                    if (answerHeartbeats) {
                        send(ascii("0000"));
                    }
                    break;
                case "0005": {
                    userId = text(buf, 32);
                    registers.incrementAndGet();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    out.writeBytes(ascii("0005"));
                    out.writeBytes(fixed(userId, 32));
                    send(out.toByteArray());
                    break;
                }
                case "0004":
                    acks.add(new Ack(text(buf, 32), text(buf, 4), buf.getInt()));
                    break;
                case "0001":
                    request(buf);
                    break;
                default:
                    // unknown command: ignored
            }
        }

        private void request(ByteBuffer buf) {
            int encode = buf.get() & 0xff;
            buf.get();      // compression (0 = none)
            String token = text(buf, 32);
            text(buf, 2);   // systemCode
            text(buf, 8);   // sourceId
            text(buf, 32);  // userId
            text(buf, 20);  // clientId
            buf.getInt();   // version
            String serviceCode = text(buf, 6);
            int sequence = buf.getInt();
            String payload = text(buf, buf.remaining());

            StubState.Session session = server.state().session(token);
            if (session == null) {
                respond(serviceCode, sequence, StubServer.CODE_TOKEN_INVALID, 0,
                        StubServer.answerJson(StubServer.CODE_TOKEN_INVALID, "token invalid", null));
                return;
            }
            StubCrypto crypto = session.crypto();
            String json;
            try {
                json = encode == 1 ? crypto.decrypt(payload) : payload;
            } catch (IllegalArgumentException e) {
                respond(serviceCode, sequence, StubServer.CODE_BAD_REQUEST, 0,
                        StubServer.answerJson(StubServer.CODE_BAD_REQUEST, "body can not be decrypted", null));
                return;
            }
            String answer = server.answer(json, "tcp", token);
            respond(serviceCode, sequence, 0, encode, encode == 1 ? crypto.encrypt(answer) : answer);
        }

        private void respond(String serviceCode, int sequence, int responseCode, int encode, String body) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.writeBytes(ascii("0002"));
            out.write(encode);
            out.write(0);
            out.writeBytes(fixed(serviceCode, 6));
            out.writeBytes(ByteBuffer.allocate(4).putInt(sequence).array());
            out.writeBytes(ByteBuffer.allocate(4).putInt(responseCode).array());
            out.writeBytes(body.getBytes(StandardCharsets.UTF_8));
            send(out.toByteArray());
        }

        private String text(ByteBuffer buf, int len) {
            byte[] bytes = new byte[len];
            buf.get(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }
}
