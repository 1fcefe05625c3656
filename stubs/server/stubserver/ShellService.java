// Part of the server stand-in (stubs/server): the older shell's client.* / user.* actions (version
// check, feedback, start-up config) and the back office's pushes (another device logged in, a
// message or coupon banner, the coupon QR code).
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Install with {@code ShellService.install(server)}. Tables in {@link StubState}:
 * <ul>
 *   <li>{@link #VERSION}: row "latest" (version, url, desc, updateType, needRemind, size), the
 *       newest client; an equal appVersion gets updateType 0;</li>
 *   <li>{@link #FEEDBACK}: the feedback received (content, mobile), by number; empty content is
 *       refused with {@link #CODE_FEEDBACK_EMPTY};</li>
 *   <li>{@link #CLIENTS}: the client id given to each device identifier.</li>
 * </ul>
 * The back office's push is the stand-in's own action {@link #PUSH} (no token; an operator's):
 * driverCode, notifyCode ({@link #PUSH_OTHER_DEVICE_LOGIN}, {@link #PUSH_MESSAGE},
 * {@link #PUSH_COUPON_QRCODE} ...), content (the JSON body, as an object or a text; {} when
 * absent); answers how many of the driver's long connections got it ({@code connections}).
 */
public final class ShellService {

    public static final String VERSION = "shell_version";
    public static final String FEEDBACK = "shell_feedback";
    public static final String CLIENTS = "shell_clients";
    public static final String PUSH = "stub.push";

    public static final int CODE_FEEDBACK_EMPTY = 1001;
    public static final String MSG_FEEDBACK_EMPTY = "请填写反馈内容";

    /** Push codes the shell's TcpReceiver handles: 1005 with code 5001 and a msg shows the banner. */
    public static final String PUSH_OTHER_DEVICE_LOGIN = "0000";
    public static final String PUSH_MESSAGE = "1005";
    public static final String PUSH_COUPON_QRCODE = "9001";

    private ShellService() {
    }

    public static void install(StubServer server) {
        StubState state = server.state();
        setLatestVersion(state, "1.0.0", 1, "http://127.0.0.1/ytaxi.apk", "");

        server.action("client.version.check", call -> versionOf(state, call.require("appVersion")));

        server.action("user.account.feedback", call -> {
            String content = call.str("content");
            if (content == null || content.trim().isEmpty()) {
                throw new ApiException(CODE_FEEDBACK_EMPTY, MSG_FEEDBACK_EMPTY);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("content", content);
            row.put("mobile", call.str("mobile"));
            Map<String, Map<String, Object>> feedback = state.table(FEEDBACK);
            synchronized (feedback) {
                feedback.put(String.valueOf(feedback.size() + 1), row);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("ok", true);
            return result;
        });

        server.action("client.init.getConfigData", call -> {
            String identifier = call.require("identifier");
            Map<String, Object> client = state.table(CLIENTS)
                    .computeIfAbsent(identifier, id -> {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("clientId", StubState.hex(20));
                        return row;
                    });
            Map<String, Object> clientInfo = new LinkedHashMap<>();
            clientInfo.put("clientId", client.get("clientId"));
            clientInfo.put("apiServer", server.baseUrl());
            clientInfo.put("authServer", server.baseUrl());
            clientInfo.put("tcpServer", "127.0.0.1");
            clientInfo.put("tcpPort", server.tcpPort());
            clientInfo.put("enc", 0);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("clientInfo", clientInfo);
            String appVersion = call.str("appVersion");
            if (appVersion != null) {
                data.put("versionInfo", versionOf(state, appVersion));
            }
            return data;
        });

        server.action(PUSH, call -> {
            Map<String, Object> driver = LoginService.byCode(call);
            Object content = call.body().getOrDefault("content", new LinkedHashMap<String, Object>());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("connections", server.push((String) driver.get("guid"), call.require("notifyCode"),
                    content instanceof String ? (String) content : OrderService.json(content)));
            return data;
        });
    }

    /** Sets the newest client (updateType 1 suggested, 2 forced). */
    public static void setLatestVersion(StubState state, String version, int updateType, String url, String desc) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("version", version);
        row.put("updateType", updateType);
        row.put("url", url);
        row.put("desc", desc);
        row.put("needRemind", updateType > 0 ? 1 : 0);
        row.put("size", 0);
        state.table(VERSION).put("latest", row);
    }

    private static Map<String, Object> versionOf(StubState state, String appVersion) {
        Map<String, Object> latest = new LinkedHashMap<>(state.table(VERSION).get("latest"));
        if (appVersion.equals(latest.get("version"))) {
            latest.put("updateType", 0);
            latest.put("needRemind", 0);
        }
        return latest;
    }

    /** A message push; code 5001 is the coupon banner showing msg. */
    public static void pushMessage(StubServer server, String userId, int code, String msg) {
        server.push(userId, PUSH_MESSAGE, "{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"timestamp\":"
                + System.currentTimeMillis() + "}");
    }
}
