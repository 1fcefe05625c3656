// Part of the server stand-in (stubs/server): the older bike screens' actions — the bike number
// check of the scan and manual unlock screens, and the image upload (FileUploadApi).
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Install with {@code BikeService.install(server)}. Both actions need a logged-in driver
 * ({@link LoginService#driver}). Tables in {@link StubState}:
 * <ul>
 *   <li>{@link #BIKES}: the known bikes by number (bikeNo, onlyBle); {@link #SEED_BIKE} is seeded,
 *       a test adds more with {@link #addBike}; an unknown number answers {@link #CODE_NO_BIKE};</li>
 *   <li>uploaded images go with the certification photos ({@link CertService#upload}), with
 *       their image type beside them.</li>
 * </ul>
 */
public final class BikeService {

    public static final String BIKES = "bikes";
    /** The seeded bike's number (not Bluetooth-only). */
    public static final String SEED_BIKE = "1000000001";

    /** No bike has this number. */
    public static final int CODE_NO_BIKE = 9601;

    private BikeService() {
    }

    public static void install(StubServer server) {
        StubState state = server.state();
        addBike(state, SEED_BIKE, false);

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
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("image", call.num("image", 0));
            Map<String, Object> data = CertService.upload(call, row);
            data.remove("key");
            return data;
        });
    }

    public static void addBike(StubState state, String bikeNo, boolean onlyBle) {
        Map<String, Object> bike = new LinkedHashMap<>();
        bike.put("bikeNo", bikeNo);
        bike.put("onlyBle", onlyBle);
        state.table(BIKES).put(bikeNo, bike);
    }
}
