// Part of the server stand-in (stubs/server): the home screen's actions — driver info, today's
// statistics, certification state, version check, going on/off duty, position reports and notices.
package stubserver;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Install with {@code HomeService.install(server)}. It keeps on the driver rows of
 * {@link LoginService#DRIVERS}: {@code driverName}, {@code drivingStatus} (0 off duty, 1 on duty,
 * 2 carrying an order), {@code authStatus} (0 not applied, 1 in review, 2 certified, 3 refused),
 * {@code authReason} (why refused; getDriverApplyStatus's msg) and {@code authNotified} (the
 * certified state was reported once: later reports say {@code first false}). Tables in {@link StubState}:
 * <ul>
 *   <li>{@link #VERSIONS}: the newest app by os ("Android": versionName, title, msg, url,
 *       forceUpdate); a client whose version is older gets needAlert; seeded at version "0"
 *       (never older);</li>
 *   <li>{@link #POSITIONS}: every reported position by sequence number (driverCode, orderNum,
 *       lat, lon, time);</li>
 *   <li>{@link #NOTICES}: notices by id (driverCode, or "*" for everyone; title, content, type,
 *       createTime ms, read); three are seeded; listed newest first, {@link #PAGE_SIZE} a page.</li>
 * </ul>
 * Today's statistics come from {@link PersonalService#ORDERS}: the driver's finished (status 7)
 * orders since midnight, counted and their amounts summed.
 */
public final class HomeService {

    public static final String VERSIONS = "app_versions";
    public static final String POSITIONS = "taxi_positions";
    public static final String NOTICES = "notices";
    public static final int PAGE_SIZE = 15;

    /** Going on duty before certification. */
    public static final int CODE_NOT_CERTIFIED = 9401;
    /** Going off duty while carrying an order. */
    public static final int CODE_IN_SERVICE = 9402;

    private HomeService() {
    }

    /**
     * The seeding depends on order: seedDriver changes only driver rows already in
     * LoginService.DRIVERS, so the two seeded drivers get their names and statuses only if those
     * rows exist when install runs.
     */
    public static void install(StubServer server) {
        StubState state = server.state();
        // D000001 starts certified with authNotified true, so getDriverApplyStatus answers status
        // 2 with first false; D000002 starts not applied and can't go on duty until reviewed.
        seedDriver(state, "D000001", "张师傅", 2, true);
        seedDriver(state, "D000002", "李师傅", 0, false);
        // With version "0", no client is older: every part of a client version reads as at least
        // 0, so compare never gives below 0 and needAlert stays false until a test calls
        // setLatestVersion with a higher name.
        setLatestVersion(state, "0", false);
        long now = System.currentTimeMillis();
        // These are three broadcast notices, one, two and three days old. Added oldest first, they
        // get ids N1 to N3, and noticesOf lists them newest first, so N3 leads the first page.
        addNotice(state, "*", "欢迎使用", "祝您出车顺利，平安到家。", now - 3 * 86_400_000L);
        addNotice(state, "*", "春运通知", "春运期间请注意行车安全。", now - 2 * 86_400_000L);
        addNotice(state, "*", "系统升级", "今晚零点系统升级，约十分钟。", now - 86_400_000L);

        server.action("cytavel.driver.getDriverInfo", call -> {
            Map<String, Object> driver = LoginService.driver(call);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("driverName", driver.getOrDefault("driverName", ""));
            data.put("driverPic", "");
            data.put("cityId", "010");
            data.put("cityName", "北京市");
            // Both licence numbers take the driverCode from its fourth character on: D000001 gives
            // 京B0001. A code shorter than three characters would throw
            // StringIndexOutOfBoundsException.
            data.put("driverLicense", "京B" + String.valueOf(driver.get("driverCode")).substring(3));
            data.put("carName", "出租车");
            data.put("vehicleLicense", "京B" + String.valueOf(driver.get("driverCode")).substring(3));
            data.put("drivingStatus", driver.getOrDefault("drivingStatus", 0));
            // needPass and guid pass through from the driver row as they stand, and are null when
            // the row lacks them.
            data.put("needPass", driver.get("needPass"));
            data.put("guid", driver.get("guid"));
            return data;
        });
        server.action("cytavel.driver.getTodayMyStatistic", call -> {
            String driverCode = (String) LoginService.driver(call).get("driverCode");
            // Only orders from local midnight today count, in the JVM's default time zone (see
            // midnight()).
            long midnight = midnight();
            BigDecimal money = BigDecimal.ZERO;
            int count = 0;
            // Iterating inside the orders table's lock keeps writers that synchronize on the same
            // map from changing it mid-loop.
            synchronized (state.table(PersonalService.ORDERS)) {
                for (Map<String, Object> order : state.table(PersonalService.ORDERS).values()) {
                    // The driver is tested first, so other drivers' rows are never cast. Each of
                    // this driver's rows needs a numeric orderStatus and orderTime, or the casts
                    // throw.
                    if (driverCode.equals(order.get("driverCode"))
                            && ((Number) order.get("orderStatus")).intValue() == 7
                            && ((Number) order.get("orderTime")).longValue() >= midnight) {
                        count++;
                        // The amount is read as text, so numbers and numeric strings both work,
                        // and an empty string is skipped. Example: amounts 12.5 and "30" sum to
                        // 42.5.
                        String amount = String.valueOf(order.get("driverTotalAmount"));
                        if (!amount.isEmpty()) {
                            money = money.add(new BigDecimal(amount));
                        }
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            // setScale(2) is given no rounding mode: 42.5 becomes "42.50", but a total with more
            // than two decimals throws ArithmeticException, so stored amounts must have at most
            // two.
            data.put("money", money.setScale(2).toPlainString());
            data.put("orderNum", count);
            return data;
        });
        server.action("cytavel.driver.getDriverApplyStatus", call -> {
            Map<String, Object> driver = LoginService.driver(call);
            int status = ((Number) driver.getOrDefault("authStatus", 0)).intValue();
            // first is true only on the first report of status 2, which then sets authNotified.
            // CertService removes authNotified on a new application or review, so the next
            // certification is reported as first again.
            boolean first = status == 2 && !Boolean.TRUE.equals(driver.get("authNotified"));
            if (first) {
                driver.put("authNotified", true);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("status", status);
            data.put("first", first);
            // The refusal reason is sent only for status 3; every other status gets an empty msg.
            data.put("msg", status == 3 ? driver.getOrDefault("authReason", "") : "");
            return data;
        });
        server.action("cytavel.driver.checkUpdate", call -> {
            // Only the Android row is ever written (by setLatestVersion), so any other os finds no
            // row and gets needAlert false with an empty title, msg and url.
            String os = call.str("os") != null ? call.str("os") : "Android";
            Map<String, Object> latest = state.table(VERSIONS).get(os);
            Map<String, Object> data = new LinkedHashMap<>();
            // older means compare(client, newest) < 0. An absent client version splits into no
            // parts, each read as 0: against "0" it is equal, and against "1.2" it is older.
            boolean older = latest != null && compare(call.str("version"), (String) latest.get("versionName")) < 0;
            data.put("title", latest != null ? latest.get("title") : "");
            data.put("msg", latest != null ? latest.get("msg") : "");
            data.put("needAlert", older);
            data.put("forceUpdate", older && Boolean.TRUE.equals(latest.get("forceUpdate")));
            data.put("url", latest != null ? latest.get("url") : "");
            return data;
        });
        server.action("cytavel.driver.openCloseVehicle", call -> {
            Map<String, Object> driver = LoginService.driver(call);
            // The default of -1 makes an absent or non-numeric field fail the 0-or-1 check below.
            int wanted = (int) call.num("vehicleDrivingStatus", -1);
            if (wanted != 0 && wanted != 1) {
                throw new ApiException(StubServer.CODE_BAD_REQUEST, "vehicleDrivingStatus must be 0 or 1");
            }
            int current = ((Number) driver.getOrDefault("drivingStatus", 0)).intValue();
            // Going on duty needs authStatus 2 whatever the current state, and going off duty is
            // refused only while carrying an order (status 2). Example: a refused driver
            // (authStatus 3) asking for 1 gets 9401.
            if (wanted == 1 && ((Number) driver.getOrDefault("authStatus", 0)).intValue() != 2) {
                throw new ApiException(CODE_NOT_CERTIFIED, "司机认证通过后才能出车");
            }
            if (wanted == 0 && current == 2) {
                throw new ApiException(CODE_IN_SERVICE, "正在服务中，无法收车");
            }
            driver.put("drivingStatus", wanted);
            return new LinkedHashMap<String, Object>();
        });
        server.action("cytavel.driver.updateTaxiPositions", call -> {
            // The token's driver is only checked here; each stored row takes its driverCode from
            // the position item itself.
            LoginService.driver(call);
            Object list = call.body().get("taxiPositions");
            if (!(list instanceof List)) {
                throw new ApiException(StubServer.CODE_BAD_REQUEST, "taxiPositions is required");
            }
            Map<String, Map<String, Object>> positions = state.table(POSITIONS);
            synchronized (positions) {
                for (Object item : (List<?>) list) {
                    // Every item must be a JSON object (a Map), else the cast throws
                    // ClassCastException; missing fields are stored as null.
                    Map<?, ?> p = (Map<?, ?>) item;
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("driverCode", p.get("driverCode"));
                    row.put("orderNum", p.get("orderNum"));
                    row.put("lat", p.get("lat"));
                    row.put("lon", p.get("lon"));
                    row.put("time", p.get("time"));
                    // Sequence numbers are size + 1, taken under the table's lock, so reports get
                    // 1, 2, 3 … without gaps or repeats as long as no row is removed.
                    positions.put(String.valueOf(positions.size() + 1), row);
                }
            }
            return new LinkedHashMap<String, Object>();
        });
        server.action("cytavel.driver.getNoticeList", call -> {
            String driverCode = (String) LoginService.driver(call).get("driverCode");
            List<Map<String, Object>> all = noticesOf(state, driverCode);
            // page and size are clamped to at least 1. Example: with 3 notices and size 15, page 1
            // covers indexes 0 to 2, while page 2 starts at 15 and is empty; pages = (3 + 15 - 1)
            // / 15 = 1.
            int page = (int) Math.max(1, call.num("page", 1));
            int size = (int) Math.max(1, call.num("size", PAGE_SIZE));
            // A formatter made per call is not shared between threads (SimpleDateFormat is not
            // thread-safe); it uses the JVM's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                Map<String, Object> notice = all.get(i);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("title", notice.get("title"));
                item.put("content", notice.get("content"));
                item.put("isRead", notice.get("read"));
                // type and createTime are sent as text; createTimeStr is the same instant,
                // formatted.
                item.put("type", String.valueOf(notice.get("type")));
                item.put("createTime", String.valueOf(notice.get("createTime")));
                item.put("createTimeStr", format.format(new java.util.Date(((Number) notice.get("createTime")).longValue())));
                list.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", all.size());
            data.put("pages", (all.size() + size - 1) / size);
            data.put("list", list);
            return data;
        });
        server.action("cytavel.driver.getNoticeUnreadNum", call -> {
            String driverCode = (String) LoginService.driver(call).get("driverCode");
            int unread = 0;
            // Broadcast ("*") notices count along with the driver's own.
            for (Map<String, Object> notice : noticesOf(state, driverCode)) {
                if (!Boolean.TRUE.equals(notice.get("read"))) {
                    unread++;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("noticeNum", unread);
            data.put("activityNum", 0);
            return data;
        });
        server.action("cytavel.driver.updateNoticeStatus", call -> {
            String driverCode = (String) LoginService.driver(call).get("driverCode");
            for (Map<String, Object> notice : noticesOf(state, driverCode)) {
                // This marks the shared rows, so a "*" notice read by one driver is read for every
                // driver afterwards.
                notice.put("read", true);
            }
            return new LinkedHashMap<String, Object>();
        });
    }

    /** Adds a notice for the driver ("*" for everyone); answers its row. */
    public static Map<String, Object> addNotice(StubState state, String driverCode, String title, String content, long createTime) {
        // Ids are "N" + (size + 1), taken under the table's lock, so the seeds become N1, N2 and
        // N3. The live row is returned, so a caller can change it, for example to set read.
        Map<String, Map<String, Object>> notices = state.table(NOTICES);
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("driverCode", driverCode);
        notice.put("title", title);
        notice.put("content", content);
        notice.put("type", 1);
        notice.put("createTime", createTime);
        notice.put("read", false);
        synchronized (notices) {
            notices.put("N" + (notices.size() + 1), notice);
        }
        return notice;
    }

    /** The newest Android version and whether it must be installed. */
    public static void setLatestVersion(StubState state, String versionName, boolean forceUpdate) {
        // This replaces the single Android row. The title and url embed the version name: "1.2"
        // gives a url ending in ytaxi-driver-1.2.apk.
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("versionName", versionName);
        version.put("title", "发现新版本 " + versionName);
        version.put("msg", "修复了一些问题，提升了稳定性。");
        version.put("url", "http://127.0.0.1/ytaxi-driver-" + versionName + ".apk");
        version.put("forceUpdate", forceUpdate);
        state.table(VERSIONS).put("Android", version);
    }

    private static void seedDriver(StubState state, String driverCode, String name, int authStatus, boolean notified) {
        // Only an existing row is changed, and a missing driver is skipped without notice.
        // drivingStatus is reset to 0 (off duty) on each install.
        Map<String, Object> driver = state.table(LoginService.DRIVERS).get(driverCode);
        if (driver != null) {
            driver.put("driverName", name);
            driver.put("drivingStatus", 0);
            driver.put("authStatus", authStatus);
            driver.put("authNotified", notified);
        }
    }

    private static List<Map<String, Object>> noticesOf(StubState state, String driverCode) {
        List<Map<String, Object>> result = new ArrayList<>();
        synchronized (state.table(NOTICES)) {
            for (Map<String, Object> notice : state.table(NOTICES).values()) {
                if ("*".equals(notice.get("driverCode")) || driverCode.equals(notice.get("driverCode"))) {
                    result.add(notice);
                }
            }
        }
        // The list is sorted newest first by createTime, so each row needs a numeric createTime.
        result.sort((a, b) -> Long.compare(((Number) b.get("createTime")).longValue(), ((Number) a.get("createTime")).longValue()));
        return result;
    }

    private static long midnight() {
        // This gives today's local midnight: the current time with hour, minute, second and
        // millisecond set to zero, in the default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Compares dotted version names number by number ("1.10" > "1.9"); an absent version is oldest. */
    static int compare(String a, String b) {
        // Example: "1.10" vs "1.9" splits into [1,10] and [1,9]; the 1s tie and 10 > 9 gives a
        // positive result. "1.2" vs "1.2.0" gives 0, as a missing part counts as 0.
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int cmp = Long.compare(part(x, i), part(y, i));
            if (cmp != 0) {
                return cmp;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        // Non-digits are stripped before parsing: "3-beta" reads 3 and "rc" reads 0. A part of
        // more than 18 digits can overflow and throw NumberFormatException.
        String digits = parts[i].replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
