// Stand-in for the app's server: the HTTP API (POST /api), other HTTP paths plugged in with
// context(...), and the TCP long connection (TcpService). Plain JDK + Jackson 1, loopback only,
// all state in memory (StubState).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * API answers are {@code {code, msg, data}}, with the codes the app's ResponseChecker routes by:
 * <ul>
 *   <li>{@link #CODE_SUCCESS} 0: success, data = what the action handler returned;</li>
 *   <li>{@link #CODE_TOKEN_INVALID} 9201: token missing/unknown/ended (the app goes to login);</li>
 *   <li>{@link #CODE_BAD_REQUEST} 1001: malformed body or missing field;
 *       {@link #CODE_UNKNOWN_ACTION} 1004: no handler for the action;
 *       any other code from an {@link ApiException} of the handler: business failure.</li>
 * </ul>
 * HTTP: {@code POST /api}, body = the request object as JSON ({action, token, systemCode,
 * version, deviceId, ...fields}), always answered with status 200 and the JSON answer. The long
 * connection's 0001 requests reach the same handlers (see TcpService).
 */
public class StubServer {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_TOKEN_INVALID = 9201;
    public static final int CODE_BAD_REQUEST = 1001;
    public static final int CODE_UNKNOWN_ACTION = 1004;

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final StubState state = new StubState();
    private final Map<String, ActionHandler> actions = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final ExecutorService httpExecutor;
    private final TcpService tcp;
    private final UbtService ubt = new UbtService();

    private StubServer(int httpPort, int tcpPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 50);
        httpExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(httpExecutor);
        http.createContext("/api", this::handleApi);
        // the app's services
        http.createContext(UbtService.PATH, ubt);
        LoginService.install(this);
        ShellService.install(this);
        PersonalService.install(this);
        HomeService.install(this);
        CertService.install(this);
        OrderService.install(this);
        PayService.install(this);
        BikeService.install(this);
        WebPages.install(this);
        http.start();
        tcp = new TcpService(this, tcpPort);
    }

    /** Starts both servers on 127.0.0.1 (0 = a free port). */
    public static StubServer start(int httpPort, int tcpPort) {
        try {
            return new StubServer(httpPort, tcpPort);
        } catch (IOException e) {
            throw new IllegalStateException("stub server can not start", e);
        }
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int tcpPort() {
        return tcp.port();
    }

    /** "http://127.0.0.1:PORT"; the app's api url is baseUrl() + "/api". */
    public String baseUrl() {
        return "http://127.0.0.1:" + httpPort();
    }

    /** The UBT batches posted to {@link UbtService#PATH}. */
    public UbtService ubt() {
        return ubt;
    }

    public StubState state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        httpExecutor.shutdownNow();
        tcp.stop();
    }

    /** Registers (or replaces) the handler of an action. */
    public void action(String name, ActionHandler handler) {
        actions.put(name, handler);
    }

    /** Mounts another HTTP handler (UBT posts, web pages ...). */
    public void context(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }

    // ---- long connection ----

    /** Pushes a notification (0003) to the user's registered connections; returns how many got it. */
    public int push(String userId, String notifyCode, String contentJson) {
        return tcp.push(userId, notifyCode, contentJson);
    }

    /** ACKs (0004) received so far, oldest first. */
    public List<TcpService.Ack> acks() {
        return tcp.acks();
    }

    /** How many live connections are registered as userId. */
    public int registeredCount(String userId) {
        return tcp.registeredCount(userId);
    }

    /** Register frames received since start. */
    public int registers() {
        return tcp.registers();
    }

    /** Heartbeat frames received since start. */
    public int heartbeats() {
        return tcp.heartbeats();
    }

    /** Off: heartbeats are received but not answered (as a stalled link). */
    public void setAnswerHeartbeats(boolean answer) {
        tcp.setAnswerHeartbeats(answer);
    }

    /** Closes every long connection; the server keeps accepting. */
    public void dropConnections() {
        tcp.dropConnections();
    }

    // ---- API ----

    /** The JSON answer to one request body (HTTP or long connection). */
    String answer(String requestJson, String via, String headerToken) {
        Map<String, Object> body;
        try {
            body = MAPPER.readValue(requestJson, LinkedHashMap.class);
        } catch (Exception e) {
            return answerJson(CODE_BAD_REQUEST, "body is not JSON", null);
        }
        if (body == null) {
            return answerJson(CODE_BAD_REQUEST, "empty body", null);
        }
        Object action = body.get("action");
        ActionHandler handler = action == null ? null : actions.get(String.valueOf(action));
        if (handler == null) {
            return answerJson(CODE_UNKNOWN_ACTION, "unknown action: " + action, null);
        }
        try {
            return answerJson(CODE_SUCCESS, "success", handler.handle(new Call(this, body, via,
                    headerToken != null ? headerToken : (body.get("token") == null ? null : String.valueOf(body.get("token"))))));
        } catch (ApiException e) {
            return answerJson(e.getCode(), e.getMessage(), e.getData());
        }
    }

    static String answerJson(int code, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        try {
            return MAPPER.writeValueAsString(answer);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        String request = read(exchange.getRequestBody());
        String answer;
        int status = 200;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            answer = answerJson(CODE_BAD_REQUEST, "POST only", null);
        } else {
            try {
                answer = answer(request, "http", null);
            } catch (RuntimeException e) {
                status = 500;
                answer = answerJson(500, String.valueOf(e), null);
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        return buffer.toString(StandardCharsets.UTF_8);
    }

    /** Starts the server: args [httpPort [tcpPort]] (default 0 = free) and prints the ports. */
    public static void main(String[] args) throws InterruptedException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int tcpPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        StubServer server = start(httpPort, tcpPort);
        System.out.println("stub server: http " + server.baseUrl() + "/api, tcp 127.0.0.1:" + server.tcpPort());
        Thread.currentThread().join();
    }
}
