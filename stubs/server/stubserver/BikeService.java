// Part of the server stand-in (stubs/server): the older bike screens' actions — the bike number
// check of the scan and manual unlock screens, and the image upload (FileUploadApi).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Install with {@code BikeService.install(server)}. Both actions need a logged-in driver
 * ({@link LoginService#driver}). Tables in {@link StubState}:
 * <ul>
 *   <li>{@link #BIKES}: the known bikes by number (bikeNo, onlyBle); empty at start, a test adds
 *       them with {@link #addBike}; an unknown number answers {@link #CODE_NO_BIKE};</li>
 *   <li>{@link #FILES}: uploaded images by key (driverCode, bytes, image type), served back at
 *       {@code GET /bike/files/<key>.jpg}, the url the upload answers.</li>
 * </ul>
 */
public final class BikeService {

    public static final String BIKES = "bikes";
    public static final String FILES = "bike_files";
    public static final String FILE_PATH = "/bike/files/";

    /** No bike has this number. */
    public static final int CODE_NO_BIKE = 9601;

    private BikeService() {
    }

    public static void install(StubServer server) {
        StubState state = server.state();

        server.action("user.ride.bikeInfo", call -> {
            LoginService.driver(call);
            String bikeNo = call.require("bikeNo");
            Map<String, Object> bike = state.table(BIKES).get(bikeNo);
            if (bike == null) {
                throw new ApiException(CODE_NO_BIKE, "车辆编号不存在");
            }
            return new LinkedHashMap<>(bike);
        });

        server.action("user.account.upload", call -> {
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
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("driverCode", driverCode);
            row.put("bytes", bytes);
            row.put("image", call.num("image", 0));
            state.table(FILES).put(key, row);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url", server.baseUrl() + FILE_PATH + key + ".jpg");
            return data;
        });
        server.context(FILE_PATH, exchange -> serveFile(state, exchange));
    }

    public static void addBike(StubState state, String bikeNo, boolean onlyBle) {
        Map<String, Object> bike = new LinkedHashMap<>();
        bike.put("bikeNo", bikeNo);
        bike.put("onlyBle", onlyBle);
        state.table(BIKES).put(bikeNo, bike);
    }

    /** The bytes of an uploaded image by the url's key, or null. */
    public static byte[] file(StubState state, String key) {
        Map<String, Object> row = state.table(FILES).get(key);
        return row == null ? null : (byte[]) row.get("bytes");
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
