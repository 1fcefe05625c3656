// Part of the server stand-in (stubs/server): paying an order — the passenger's QR codes, the pay
// config, pre-orders of both pay types (plain or RC4-encrypted bodies), balance pay from the
// driver's wallet, and the pay result push.
package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import org.codehaus.jackson.map.ObjectMapper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Install with {@code PayService.install(server)}. Orders are the rows of {@link PersonalService#ORDERS}
 * (see OrderService: driverCode, orderNum, payId, orderStatus, driverTotalAmount in yuan); an order
 * is found by its payId, else by its orderNum, among the calling driver's. It is payable in status
 * 6 (fare sent); {@link #STATUS_PAID} (7) is paid. A passenger's QR payment is
 * OrderService.payByPassenger.
 * <ul>
 *   <li>{@code getAliPayQrCode} / {@code getWxPayQrCode} (bizOrderId, orderAmount): a PNG QR code,
 *       Base64 (qrCodeUrl), of {@code ytaxi-pay:<channel>:<payId>:<amount>};</li>
 *   <li>{@code getAppPayConfig}: wxAction {@link #WX_PRE_ORDER}, aliAction {@link #ALI_OFFLINE_PAY};</li>
 *   <li>{@link #ALI_OFFLINE_PAY} (bizOrderId, orderAmount): the Alipay orderInfo;</li>
 *   <li>the pay module's pre-orders {@link #WX_PRE_ORDER} / {@link #ALI_PRE_ORDER} (bizOrderId or
 *       orderNum, orderAmount or amount): the pay data of the type (orderId, order, the SDK's
 *       fields), or {@code noPay} when the order is paid already;</li>
 *   <li>{@code balancePay} (payId, payAmount): refused with {@link #CODE_BALANCE_SHORT} when the
 *       wallet does not cover it; else recorded in {@link #BALANCE_PAYS}, and the order is paid and
 *       pushed (paySuccess) as by the passenger.</li>
 * </ul>
 * Errors: {@link #CODE_NO_ORDER}, {@link #CODE_AMOUNT_WRONG} (not the order's amount),
 * {@link #CODE_ORDER_PAID}, OrderService.CODE_WRONG_STATUS (fare not sent), 1001 (field missing). The pay module posts to {@link #PATH}: a plain
 * JSON body, or {@code {token, source, data}} where data = Base64(RC4(key of the token's session,
 * Base64(JSON))), RC4 over characters as the client's NewRC4Util.
 */
public final class PayService {

    public static final String PATH = "/pay/preorder";
    public static final String WX_PRE_ORDER = "cytavel.pay.wxPreOrder";
    public static final String ALI_PRE_ORDER = "cytavel.pay.aliPreOrder";
    /** The app's own Alipay order for a passenger (PayByQRCodeActivity): data {orderInfo} only. */
    public static final String ALI_OFFLINE_PAY = "cytavel.driver.aliOffLinePay";
    public static final String BALANCE_PAYS = "balance_pays";
    public static final int STATUS_PAID = 7;

    public static final int CODE_NO_ORDER = 9401;
    public static final int CODE_AMOUNT_WRONG = 9402;
    public static final int CODE_ORDER_PAID = 9403;
    public static final int CODE_BALANCE_SHORT = 9404;

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private PayService() {
    }

    public static void install(StubServer server) {
        StubState state = server.state();
        server.action("cytavel.driver.getAliPayQrCode", call -> qrCode(call, "alipay"));
        server.action("cytavel.driver.getWxPayQrCode", call -> qrCode(call, "wxpay"));
        server.action("cytavel.driver.getAppPayConfig", call -> {
            LoginService.driver(call);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("wxAction", WX_PRE_ORDER);
            data.put("aliAction", ALI_OFFLINE_PAY);
            return data;
        });
        server.action(ALI_PRE_ORDER, call -> preOrder(call, false));
        server.action(WX_PRE_ORDER, call -> preOrder(call, true));
        server.action(ALI_OFFLINE_PAY, call -> {
            Map<String, Object> order = unpaid(call, call.require("bizOrderId"), call.require("orderAmount"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderInfo", orderInfo(payIdOf(order), amountOf(order).toPlainString()));
            return data;
        });
        server.action("cytavel.driver.balancePay", call -> {
            String driverCode = (String) LoginService.driver(call).get("driverCode");
            Map<String, Object> order = unpaid(call, call.require("payId"), call.require("payAmount"));
            BigDecimal amount = amountOf(order);
            synchronized (state.table(BALANCE_PAYS)) {
                if (PersonalService.balance(state, driverCode).compareTo(amount) < 0) {
                    throw new ApiException(CODE_BALANCE_SHORT, "余额不足");
                }
                Map<String, Object> pay = new LinkedHashMap<>();
                pay.put("driverCode", driverCode);
                pay.put("orderNum", order.get("orderNum"));
                pay.put("money", amount.toPlainString());
                pay.put("launchTime", System.currentTimeMillis());
                state.table(BALANCE_PAYS).put(String.valueOf(order.get("orderNum")), pay);
            }
            OrderService.payByPassenger(server, String.valueOf(order.get("orderNum")));
            return new LinkedHashMap<String, Object>();
        });
        server.context(PATH, exchange -> preOrderHttp(server, exchange));
    }

    /** The client's NewRC4Util over characters (it is its own inverse). */
    public static String rc4(String key, String text) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + key.charAt(i % key.length())) % 256;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int x = 0, i = 0, j = 0; x < text.length(); x++) {
            i = (i + 1) % 256;
            j = (j + s[i]) % 256;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out.append((char) (text.charAt(x) ^ s[(s[i] + s[j]) % 256]));
        }
        return out.toString();
    }

    private static Map<String, Object> qrCode(Call call, String channel) throws ApiException {
        Map<String, Object> order = unpaid(call, call.require("bizOrderId"), call.require("orderAmount"));
        String content = "ytaxi-pay:" + channel + ":" + payIdOf(order) + ":" + amountOf(order).toPlainString();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("qrCodeUrl", "data:image/png;base64," + png(content));
        return data;
    }

    private static Map<String, Object> preOrder(Call call, boolean wx) throws ApiException {
        String id = call.str("bizOrderId") != null ? call.str("bizOrderId") : call.require("orderNum");
        String amountText = call.str("orderAmount") != null ? call.str("orderAmount") : call.require("amount");
        Map<String, Object> data = new LinkedHashMap<>();
        Map<String, Object> order = find(call.state(), driverCode(call), id);
        if (order != null && statusOf(order) == STATUS_PAID) {
            data.put("noPay", true);
            data.put("orderId", payIdOf(order));
            return data;
        }
        order = unpaid(call, id, amountText);
        String payId = payIdOf(order);
        String amount = amountOf(order).toPlainString();
        data.put("noPay", false);
        data.put("orderId", payId);
        data.put("order", "ytaxi-pay:" + (wx ? "wxpay" : "alipay") + ":" + payId + ":" + amount);
        if (wx) {
            data.put("appId", "wxstub0000000000");
            data.put("mchId", "1900000000");
            data.put("prepayId", "wx" + StubState.hex(28));
            data.put("nonceStr", StubState.hex(16));
            data.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("packValue", "Sign=WXPay");
            data.put("paySign", StubState.hex(32).toUpperCase());
        } else {
            data.put("orderInfo", orderInfo(payId, amount));
        }
        return data;
    }

    private static String orderInfo(String payId, String amount) {
        return "out_trade_no=" + payId + "&total_amount=" + amount + "&nonce=" + StubState.hex(16) + "&sign=" + StubState.hex(32);
    }

    /** The calling driver's order, unpaid and with this amount. */
    private static Map<String, Object> unpaid(Call call, String id, String amountText) throws ApiException {
        Map<String, Object> order = find(call.state(), driverCode(call), id);
        if (order == null) {
            throw new ApiException(CODE_NO_ORDER, "订单不存在");
        }
        if (statusOf(order) == STATUS_PAID) {
            throw new ApiException(CODE_ORDER_PAID, "订单已支付");
        }
        if (statusOf(order) != 6) {
            throw new ApiException(OrderService.CODE_WRONG_STATUS, "订单尚未收款");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountText.trim());
        } catch (NumberFormatException e) {
            throw new ApiException(StubServer.CODE_BAD_REQUEST, "金额格式错误");
        }
        String due = String.valueOf(order.get("driverTotalAmount"));
        if (due.isEmpty() || amount.compareTo(new BigDecimal(due)) != 0) {
            throw new ApiException(CODE_AMOUNT_WRONG, "支付金额与订单金额不符");
        }
        return order;
    }

    /** By payId, else orderNum; with a driverCode, only among that driver's orders. */
    private static Map<String, Object> find(StubState state, String driverCode, String id) {
        Map<String, Object> byOrderNum = null;
        synchronized (state.table(PersonalService.ORDERS)) {
            for (Map<String, Object> order : state.table(PersonalService.ORDERS).values()) {
                if (driverCode != null && !driverCode.equals(order.get("driverCode"))) {
                    continue;
                }
                if (id.equals(order.get("payId"))) {
                    return order;
                }
                if (id.equals(order.get("orderNum"))) {
                    byOrderNum = order;
                }
            }
        }
        return byOrderNum;
    }

    private static String driverCode(Call call) throws ApiException {
        return (String) LoginService.driver(call).get("driverCode");
    }

    private static String payIdOf(Map<String, Object> order) {
        return String.valueOf(order.get("payId") != null ? order.get("payId") : order.get("orderNum"));
    }

    private static int statusOf(Map<String, Object> order) {
        return Integer.parseInt(String.valueOf(order.get("orderStatus")));
    }

    private static BigDecimal amountOf(Map<String, Object> order) {
        return new BigDecimal(String.valueOf(order.get("driverTotalAmount"))).setScale(2, RoundingMode.HALF_UP);
    }

    private static String png(String content) throws ApiException {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (WriterException | IOException e) {
            throw new ApiException(StubServer.CODE_BAD_REQUEST, "qr code: " + e.getMessage());
        }
    }

    /** The pay module's pre-order: plain JSON, or the RC4 envelope decoded with the session's key. */
    private static void preOrderHttp(StubServer server, HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String answer;
        try {
            answer = server.answer(decode(server.state(), body), "http", null);
        } catch (ApiException e) {
            answer = StubServer.answerJson(e.getCode(), e.getMessage(), null);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The plain request JSON of a pre-order body. */
    @SuppressWarnings("unchecked")
    static String decode(StubState state, String body) throws ApiException {
        Map<String, Object> envelope;
        try {
            envelope = MAPPER.readValue(body, LinkedHashMap.class);
        } catch (Exception e) {
            throw new ApiException(StubServer.CODE_BAD_REQUEST, "body is not JSON");
        }
        if (envelope == null || envelope.containsKey("action") || !envelope.containsKey("data")) {
            return body;
        }
        StubState.Session session = state.session((String) envelope.get("token"));
        if (session == null) {
            throw ApiException.tokenInvalid();
        }
        try {
            Base64.Decoder mime = Base64.getMimeDecoder();
            String rc4Text = new String(mime.decode(String.valueOf(envelope.get("data"))), StandardCharsets.UTF_8);
            String json = new String(mime.decode(rc4(session.key, rc4Text)), StandardCharsets.UTF_8);
            MAPPER.readValue(json, LinkedHashMap.class);
            return json;
        } catch (Exception e) {
            throw new ApiException(StubServer.CODE_BAD_REQUEST, "data can not be decoded");
        }
    }
}
