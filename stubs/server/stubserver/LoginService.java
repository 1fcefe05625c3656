// Part of the server stand-in (stubs/server): the driver login actions (phone, image captcha,
// SMS code, session) and the service phone.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Random;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Install with {@code LoginService.install(server)}. Tables in {@link StubState}:
 * <ul>
 *   <li>{@link #DRIVERS}: drivers by driverCode (mobile, driverCode, guid, needPass, password,
 *       clientId); two are seeded, {@link #SEED_PHONE} (needPass 0, withdrawal password
 *       {@link #SEED_PASSWORD}) and {@link #SEED_PHONE_2} (needPass 1, no password); an unknown
 *       phone is refused with 9202 and the recruit page;</li>
 *   <li>{@link #CAPTCHAS}: the image code of a phone ({@code code}), made by newlogin/getImgCode,
 *       sent as a base64 PNG ({@code imgCode});</li>
 *   <li>{@link #SMS}: the SMS code of a phone ({@code code}, {@code expiresAt} in ms), made when
 *       the image code is right and by sendSms, good for {@link #SMS_LIFETIME_MS}, used once.</li>
 * </ul>
 * A right SMS code opens a session (token 32 hex, key 16 hex, userId = the driver's guid) that
 * later calls carry; {@link #driver(Call)} is the check other services use.
 */
public final class LoginService {

    public static final String DRIVERS = "drivers";
    public static final String CAPTCHAS = "login_captchas";
    public static final String SMS = "login_sms";

    public static final String SEED_PHONE = "13800000000";
    public static final String SEED_PHONE_2 = "13900000000";
    /** {@link #SEED_PHONE}'s withdrawal password, as saveDiverPassword stores it. */
    public static final String SEED_PASSWORD = "123456";
    public static final String SERVICE_PHONE = "4000000000";
    public static final long SMS_LIFETIME_MS = 5 * 60 * 1000L;

    public static final int CODE_NOT_DRIVER = 9202;
    public static final int CODE_IMG_CODE_WRONG = 9203;
    public static final int CODE_SMS_CODE_WRONG = 9204;
    public static final int CODE_SMS_CODE_EXPIRED = 9205;

    /** Codes are random; the stub.seed system property makes a run's codes repeat (./start sets it). */
    private static final Random RANDOM = Long.getLong("stub.seed") != null ? new Random(Long.getLong("stub.seed")) : new SecureRandom();

    private LoginService() {
    }

    public static void install(StubServer server) {
        StubState state = server.state();
        seed(state, SEED_PHONE, "D000001", SEED_PASSWORD);
        seed(state, SEED_PHONE_2, "D000002", null);

        server.action("cytavel.driver.newlogin", call -> {
            String mobile = call.require("mobile");
            if (findByMobile(state, mobile) == null) {
                throw notDriver(server);
            }
            return imgCode(state, mobile);
        });
        server.action("cytavel.driver.getImgCode", call -> {
            String mobile = knownMobile(call);
            return imgCode(state, mobile);
        });
        server.action("cytavel.driver.checkImgCode", call -> {
            String mobile = knownMobile(call);
            String imgCode = call.require("imgCode");
            Map<String, Object> captcha = state.table(CAPTCHAS).get(mobile);
            if (captcha == null || !String.valueOf(captcha.get("code")).equalsIgnoreCase(imgCode.trim())) {
                throw new ApiException(CODE_IMG_CODE_WRONG, "图形验证码错误");
            }
            state.table(CAPTCHAS).remove(mobile);
            newSmsCode(state, mobile);
            return new LinkedHashMap<String, Object>();
        });
        server.action("cytavel.driver.sendSms", call -> {
            newSmsCode(state, knownMobile(call));
            return new LinkedHashMap<String, Object>();
        });
        server.action("cytavel.driver.getSmsValue", call -> {
            Map<String, Object> sms = liveSms(state, call.require("mobile"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("code", sms.get("code"));
            return data;
        });
        server.action("cytavel.driver.checkSmsCode", call -> {
            String mobile = knownMobile(call);
            String smsCode = call.require("smsCode");
            Map<String, Object> sms = liveSms(state, mobile);
            if (!smsCode.trim().equals(sms.get("code"))) {
                throw new ApiException(CODE_SMS_CODE_WRONG, "短信验证码错误");
            }
            state.table(SMS).remove(mobile);
            Map<String, Object> driver = findByMobile(state, mobile);
            StubState.Session session = state.newSession((String) driver.get("guid"));
            session.values.put("mobile", mobile);
            session.values.put("driverCode", driver.get("driverCode"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", session.token);
            data.put("key", session.key);
            data.put("driverCode", driver.get("driverCode"));
            data.put("guid", driver.get("guid"));
            data.put("needPass", driver.get("needPass"));
            return data;
        });
        server.action("cytavel.driver.getServicePhone", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("helloPhone", SERVICE_PHONE);
            return data;
        });
        server.action("cytavel.driver.bindClientId", call -> {
            Map<String, Object> driver = driver(call);
            String clientId = call.require("clientId");
            driver.put("clientId", clientId);
            call.session().values.put("clientId", clientId);
            return new LinkedHashMap<String, Object>();
        });
    }

    /**
     * The driver of the call's session; answers 9201 (token invalid) when the call carries no
     * live token.
     */
    public static Map<String, Object> driver(Call call) throws ApiException {
        StubState.Session session = call.session();
        Map<String, Object> driver = call.state().table(DRIVERS).get(String.valueOf(session.values.get("driverCode")));
        if (driver == null) {
            throw ApiException.tokenInvalid();
        }
        return driver;
    }

    /** The driver named by the call's driverCode (an operator's action); 1001 when unknown. */
    public static Map<String, Object> byCode(Call call) throws ApiException {
        Map<String, Object> driver = call.state().table(DRIVERS).get(call.require("driverCode"));
        if (driver == null) {
            throw new ApiException(StubServer.CODE_BAD_REQUEST, "unknown driverCode");
        }
        return driver;
    }

    public static Map<String, Object> findByMobile(StubState state, String mobile) {
        synchronized (state.table(DRIVERS)) {
            for (Map<String, Object> driver : state.table(DRIVERS).values()) {
                if (driver.get("mobile").equals(mobile)) {
                    return driver;
                }
            }
        }
        return null;
    }

    /** A driver with a withdrawal password (needPass 0), or without one (null: needPass 1). */
    private static void seed(StubState state, String mobile, String driverCode, String password) {
        Map<String, Object> driver = new LinkedHashMap<>();
        driver.put("mobile", mobile);
        driver.put("driverCode", driverCode);
        driver.put("guid", StubState.hex(32));
        driver.put("needPass", password == null ? 1 : 0);
        if (password != null) {
            driver.put("password", password);
        }
        state.table(DRIVERS).put(driverCode, driver);
    }

    /** 9202 with the recruit page's address, which the login screen shows. */
    private static ApiException notDriver(StubServer server) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("recruitUrl", server.baseUrl() + "/h5/recruit.html");
        return new ApiException(CODE_NOT_DRIVER, "该手机号还不是司机，欢迎加入", data);
    }

    private static String knownMobile(Call call) throws ApiException {
        String mobile = call.require("mobile");
        if (findByMobile(call.state(), mobile) == null) {
            throw notDriver(call.server());
        }
        return mobile;
    }

    private static Map<String, Object> liveSms(StubState state, String mobile) throws ApiException {
        Map<String, Object> sms = state.table(SMS).get(mobile);
        if (sms == null || ((Number) sms.get("expiresAt")).longValue() < System.currentTimeMillis()) {
            throw new ApiException(CODE_SMS_CODE_EXPIRED, "短信验证码已过期，请重新获取");
        }
        return sms;
    }

    private static void newSmsCode(StubState state, String mobile) {
        Map<String, Object> sms = new LinkedHashMap<>();
        sms.put("code", String.format("%04d", RANDOM.nextInt(10000)));
        sms.put("expiresAt", System.currentTimeMillis() + SMS_LIFETIME_MS);
        state.table(SMS).put(mobile, sms);
        // the SMS gateway of this stand-in is its log
        System.out.println("[server] SMS to " + mobile + ": code " + sms.get("code"));
    }

    /** A new 4-digit image code for the phone; answers {imgCode: base64 PNG of it}. */
    private static Map<String, Object> imgCode(StubState state, String mobile) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        Map<String, Object> captcha = new LinkedHashMap<>();
        captcha.put("code", code);
        state.table(CAPTCHAS).put(mobile, captcha);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("imgCode", Base64.getEncoder().encodeToString(png(code)));
        return data;
    }

    // ---- the captcha picture: digits of a 3x5 pixel font, scaled, on a light ground with specks ----

    private static final String[] FONT = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001010010", "111101111101111", "111101111001111"};
    private static final int SCALE = 5;
    private static final int WIDTH = 100;
    private static final int HEIGHT = 40;

    static byte[] png(String digits) {
        byte[][] pixels = new byte[HEIGHT][WIDTH];
        for (byte[] row : pixels) {
            java.util.Arrays.fill(row, (byte) 0xEE);
        }
        for (int i = 0; i < 60; i++) {
            pixels[RANDOM.nextInt(HEIGHT)][RANDOM.nextInt(WIDTH)] = (byte) 0x99;
        }
        for (int c = 0; c < digits.length(); c++) {
            String glyph = FONT[digits.charAt(c) - '0'];
            int left = 8 + c * 23;
            int top = 6 + RANDOM.nextInt(HEIGHT - 5 * SCALE - 10);
            for (int gy = 0; gy < 5; gy++) {
                for (int gx = 0; gx < 3; gx++) {
                    if (glyph.charAt(gy * 3 + gx) == '1') {
                        for (int y = 0; y < SCALE; y++) {
                            for (int x = 0; x < SCALE; x++) {
                                pixels[top + gy * SCALE + y][left + gx * SCALE + x] = (byte) 0x22;
                            }
                        }
                    }
                }
            }
        }
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (byte[] row : pixels) {
                    z.write(0);
                    z.write(row);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 0, 0, 0, 0};
            putInt(header, 0, WIDTH);
            putInt(header, 4, HEIGHT);
            chunk(png, "IHDR", header);
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        out.write(length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] sum = new byte[4];
        putInt(sum, 0, (int) crc.getValue());
        out.write(sum);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }
}
