// Part of the server stand-in (stubs/server): the driver certification actions — document photo
// upload, document recognition (OCR), the car brand and colour lists, the application itself and
// the back office's review of it.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Install with {@code CertService.install(server)}. Tables in {@link StubState}:
 * <ul>
 *   <li>{@link #FILES}: uploaded photos by key (driverCode, bytes), served back at
 *       {@code GET /cert/files/<key>.jpg};</li>
 *   <li>{@link #OCR_ANSWERS}: what the next recognition gives, by document type (ocrCardType as
 *       text: 1 ID card front, 2 its back, 3 driving licence, 5 and 7 the vehicle's papers).
 *       Recognition is a service that can't be had here: the table starts empty and
 *       {@code getOcrData} then answers {@link #CODE_OCR_UNAVAILABLE}; whoever stands for the
 *       recognition service puts the fields it would read, a test with {@link #setOcrAnswer}, an
 *       operator with the stand-in's own action {@link #OCR_ANSWER} (no token): ocrCardType and
 *       the fields (name, number, startDate, endDate in ms ...). A recognition takes its answer
 *       out, so each one answers one recognition;</li>
 *   <li>{@link #BRANDS}, {@link #COLORS}: the lists by type (type, name), seeded;</li>
 *   <li>{@link #APPLICATIONS}: the last application of each driver by driverCode (the fields
 *       sent).</li>
 * </ul>
 * Submitting an application sets the driver row's {@code authStatus} to 1 (in review), the field
 * that {@link HomeService}'s {@code getDriverApplyStatus} reports. The review is the stand-in's own
 * action {@link #REVIEW} (no token; an operator's): driverCode, pass (true / false), reason
 * (required when refused); it sets authStatus 2 (certified, reported once as first) or 3 (refused,
 * {@code authReason} = reason), the authState and msg of the certification result screen.
 */
public final class CertService {

    public static final String FILES = "cert_files";
    public static final String OCR_ANSWERS = "cert_ocr_answers";
    public static final String BRANDS = "car_brands";
    public static final String COLORS = "car_colors";
    public static final String APPLICATIONS = "auth_applications";
    public static final String FILE_PATH = "/cert/files/";
    public static final String REVIEW = "stub.cert.review";
    public static final String OCR_ANSWER = "stub.ocr.answer";

    /** Recognition can't be had. */
    public static final int CODE_OCR_UNAVAILABLE = 9501;
    /** The application is already in review or certified. */
    public static final int CODE_ALREADY_APPLIED = 9502;

    /** Fields of the request envelope, not of the application. */
    private static final List<String> ENVELOPE = List.of("action", "token", "systemCode", "version", "deviceId");

    private CertService() {
    }

    public static void install(StubServer server) {
        StubState state = server.state();
        String[] brands = {"大众", "丰田", "现代", "日产", "比亚迪", "别克", "起亚", "本田"};
        for (int i = 0; i < brands.length; i++) {
            put(state.table(BRANDS), i + 1, brands[i]);
        }
        String[] colors = {"白色", "黑色", "银色", "黄色", "蓝色", "绿色", "红色"};
        for (int i = 0; i < colors.length; i++) {
            put(state.table(COLORS), i + 1, colors[i]);
        }

        server.action("taxi.api.upload", call -> {
            Map<String, Object> data = upload(call, new LinkedHashMap<>());
            data.put("imgKey", data.remove("key"));
            return data;
        });
        server.context(FILE_PATH, exchange -> serveFile(state, exchange));

        server.action("cytavel.driver.getOcrData", call -> {
            LoginService.driver(call);
            String key = call.require("imgKey");
            if (state.table(FILES).get(key) == null) {
                throw new ApiException(StubServer.CODE_BAD_REQUEST, "no uploaded picture " + key);
            }
            Map<String, Object> answer = state.table(OCR_ANSWERS).remove(String.valueOf(call.num("ocrCardType", 0)));
            if (answer == null) {
                throw new ApiException(CODE_OCR_UNAVAILABLE, "证件识别服务暂不可用");
            }
            Map<String, Object> data = new LinkedHashMap<>(answer);
            data.put("isSuccess", true);
            return data;
        });

        server.action(OCR_ANSWER, call -> {
            call.require("ocrCardType");
            Map<String, Object> fields = new LinkedHashMap<>(call.body());
            fields.keySet().removeAll(ENVELOPE);
            fields.remove("ocrCardType");
            setOcrAnswer(state, (int) call.num("ocrCardType", 0), fields);
            return new LinkedHashMap<String, Object>();
        });

        server.action("cytavel.config.getBrandList", call -> list(state.table(BRANDS)));
        server.action("cytavel.config.getColorList", call -> list(state.table(COLORS)));

        server.action("cytavel.auth.updateDriverApplyAuthInfo", call -> {
            Map<String, Object> driver = LoginService.driver(call);
            call.require("idCardName");
            call.require("idCardNum");
            long applyType = call.num("applyType", 0);
            if (applyType != 1 && applyType != 2) {
                throw new ApiException(StubServer.CODE_BAD_REQUEST, "applyType must be 1 or 2");
            }
            int status = ((Number) driver.getOrDefault("authStatus", 0)).intValue();
            if (status == 1 || status == 2) {
                throw new ApiException(CODE_ALREADY_APPLIED, status == 1 ? "认证资料审核中，请勿重复提交" : "已通过认证");
            }
            Map<String, Object> application = new LinkedHashMap<>(call.body());
            application.keySet().removeAll(ENVELOPE);
            state.table(APPLICATIONS).put((String) driver.get("driverCode"), application);
            driver.put("authStatus", 1);
            driver.remove("authNotified");
            return new LinkedHashMap<String, Object>();
        });
        server.action(REVIEW, call -> {
            Map<String, Object> driver = LoginService.byCode(call);
            boolean pass = Boolean.parseBoolean(call.require("pass"));
            driver.put("authReason", pass ? "" : call.require("reason"));
            driver.put("authStatus", pass ? 2 : 3);
            driver.remove("authNotified");
            return new LinkedHashMap<String, Object>();
        });
    }

    /** Stands for the recognition service for one document type: what its next recognition reads. */
    public static void setOcrAnswer(StubState state, int ocrCardType, Map<String, Object> fields) {
        state.table(OCR_ANSWERS).put(String.valueOf(ocrCardType), new LinkedHashMap<>(fields));
    }

    /**
     * Stores the call's Base64 "file" for its driver, with the given values beside it; answers
     * {key, url} (the url serves it back). The bike screens' upload uses it too.
     */
    static Map<String, Object> upload(Call call, Map<String, Object> row) throws ApiException {
        String driverCode = (String) LoginService.driver(call).get("driverCode");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(call.require("file"));
        } catch (IllegalArgumentException e) {
            throw new ApiException(StubServer.CODE_BAD_REQUEST, "file is not Base64");
        }
        if (bytes.length == 0) {
            throw new ApiException(StubServer.CODE_BAD_REQUEST, "file is empty");
        }
        String key = StubState.hex(16);
        row.put("driverCode", driverCode);
        row.put("bytes", bytes);
        call.state().table(FILES).put(key, row);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("key", key);
        data.put("url", call.server().baseUrl() + FILE_PATH + key + ".jpg");
        return data;
    }

    /** The bytes of an uploaded photo, or null. */
    public static byte[] file(StubState state, String key) {
        Map<String, Object> row = state.table(FILES).get(key);
        return row == null ? null : (byte[]) row.get("bytes");
    }

    private static void put(Map<String, Map<String, Object>> table, int type, String name) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("type", type);
        row.put("name", name);
        table.put(String.valueOf(type), row);
    }

    private static List<Map<String, Object>> list(Map<String, Map<String, Object>> table) {
        synchronized (table) {
            return new ArrayList<>(table.values());
        }
    }

    private static void serveFile(StubState state, HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(FILE_PATH.length());
        byte[] bytes = file(state, name.endsWith(".jpg") ? name.substring(0, name.length() - 4) : name);
        if (!"GET".equals(exchange.getRequestMethod()) || bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
