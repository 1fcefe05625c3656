// Part of the server stand-in (stubs/server): the driver's personal centre — logout, wallet and
// bills, withdrawal password, bank card, withdrawal and the trip list.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Install with {@code PersonalService.install(server)}. Tables in {@link StubState}:
 * <ul>
 *   <li>{@link #ORDERS}: the trips by orderNum (driverCode, orderNum, orderResource 1 online /
 *       2 offline, orderStatus 1..8, orderTime ms, departureLocation, destinationLocation,
 *       driverTotalAmount in yuan); the order service fills it, three are seeded for
 *       {@link LoginService#SEED_PHONE}'s driver;</li>
 *   <li>{@link #WITHDRAWALS}: withdrawals by id (driverCode, money, launchTime, status 1 in
 *       progress / 3 paid / 4 failed, bankName, bankCardNo);</li>
 *   <li>{@link #BANK_CARDS}: the bound card by driverCode (bankCardCode, bankCardNum,
 *       bankCardName).</li>
 * </ul>
 * The wallet is derived: income = the driver's finished (status 7) online orders, out = the
 * withdrawals not failed and the balance pays ({@link PayService#BALANCE_PAYS}); balance = income -
 * out, the one balance the wallet, its bills, the withdrawal and balancePay read. The withdrawal
 * password is the driver's {@code password} (set by saveDiverPassword, which turns needPass to 0;
 * {@link LoginService#SEED_PHONE}'s is seeded, {@link LoginService#SEED_PASSWORD}).
 */
public final class PersonalService {

    public static final String ORDERS = "orders";
    public static final String WITHDRAWALS = "withdrawals";
    public static final String BANK_CARDS = "bank_cards";

    public static final int PAGE_SIZE = 15;

    public static final int CODE_NO_PASSWORD = 9301;
    public static final int CODE_CARD_BOUND = 9302;
    public static final int CODE_NO_CARD = 9303;
    public static final int CODE_PASSWORD_WRONG = 9304;
    public static final int CODE_AMOUNT_INVALID = 9305;
    public static final int CODE_OVER_BALANCE = 9306;

    private PersonalService() {
    }

    public static void install(StubServer server) {
        StubState state = server.state();
        long now = System.currentTimeMillis();
        seedOrder(state, "D000001", "T0000000001", 1, 7, now - 3 * 86_400_000L, "58.00");
        seedOrder(state, "D000001", "T0000000002", 1, 7, now - 2 * 86_400_000L, "42.00");
        seedOrder(state, "D000001", "T0000000003", 2, 5, now - 86_400_000L, "");

        server.action("cytavel.driver.logout", call -> {
            LoginService.driver(call);
            state.endSession(call.token());
            return new LinkedHashMap<String, Object>();
        });
        server.action("cytavel.driver.getWalletInfo", call -> {
            String driverCode = code(call);
            BigDecimal balance = balance(state, driverCode);
            int noPayNum = 0;
            for (Map<String, Object> order : ordersOf(state, driverCode)) {
                int status = ((Number) order.get("orderStatus")).intValue();
                if (status == 5 || status == 6) {
                    noPayNum++;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("account", balance.toPlainString());
            data.put("withdrawAccount", balance.toPlainString());
            data.put("noPayNum", noPayNum);
            return data;
        });
        server.action("cytavel.driver.getDriverDealDetailList", call ->
                page(bills(state, code(call)), (int) call.num("page", 1)));
        server.action("cytavel.driver.getDrivingTraceList", call -> {
            List<Map<String, Object>> trips = new ArrayList<>();
            for (Map<String, Object> order : ordersOf(state, code(call))) {
                Map<String, Object> trip = new LinkedHashMap<>();
                for (String key : new String[]{"orderNum", "orderResource", "driverTotalAmount", "orderTime",
                        "orderStatus", "departureLocation", "destinationLocation"}) {
                    trip.put(key, order.get(key));
                }
                trips.add(trip);
            }
            trips.sort(Comparator.comparingLong((Map<String, Object> t) -> ((Number) t.get("orderTime")).longValue()).reversed());
            return page(trips, (int) call.num("page", 1));
        });
        server.action("cytavel.driver.saveDiverPassword", call -> {
            Map<String, Object> driver = LoginService.driver(call);
            String password = call.require("password");
            if (!password.matches("\\d{6}")) {
                throw new ApiException(StubServer.CODE_BAD_REQUEST, "密码须为6位数字");
            }
            driver.put("password", password);
            driver.put("needPass", 0);
            return new LinkedHashMap<String, Object>();
        });
        server.action("cytavel.driver.getDiverBankCard", call -> {
            Map<String, Object> card = state.table(BANK_CARDS).get(code(call));
            return card != null ? new LinkedHashMap<>(card) : new LinkedHashMap<String, Object>();
        });
        server.action("cytavel.driver.saveDiverBankCard", call -> {
            String driverCode = code(call);
            if (state.table(BANK_CARDS).containsKey(driverCode)) {
                throw new ApiException(CODE_CARD_BOUND, "已绑定银行卡，请使用更换");
            }
            return bindCard(state, driverCode, call);
        });
        server.action("cytavel.driver.replaceDiverBankCard", call -> {
            String driverCode = code(call);
            if (!state.table(BANK_CARDS).containsKey(driverCode)) {
                throw new ApiException(CODE_NO_CARD, "尚未绑定银行卡");
            }
            return bindCard(state, driverCode, call);
        });
        server.action("cytavel.driver.withdrawMoney", call -> {
            Map<String, Object> driver = LoginService.driver(call);
            String driverCode = (String) driver.get("driverCode");
            String password = call.require("password");
            BigDecimal money = amount(call.require("money"));
            if (driver.get("password") == null) {
                throw new ApiException(CODE_NO_PASSWORD, "请先设置提现密码");
            }
            if (!driver.get("password").equals(password)) {
                throw new ApiException(CODE_PASSWORD_WRONG, "提现密码错误");
            }
            Map<String, Object> card = state.table(BANK_CARDS).get(driverCode);
            if (card == null) {
                throw new ApiException(CODE_NO_CARD, "尚未绑定银行卡");
            }
            synchronized (state.table(WITHDRAWALS)) {
                if (money.compareTo(balance(state, driverCode)) > 0) {
                    throw new ApiException(CODE_OVER_BALANCE, "提现金额超过可提现余额");
                }
                String id = "W" + (state.table(WITHDRAWALS).size() + 1);
                String number = String.valueOf(card.get("bankCardNum"));
                Map<String, Object> withdrawal = new LinkedHashMap<>();
                withdrawal.put("id", id);
                withdrawal.put("driverCode", driverCode);
                withdrawal.put("money", money.toPlainString());
                withdrawal.put("launchTime", System.currentTimeMillis());
                withdrawal.put("status", 1);
                withdrawal.put("bankName", card.get("bankCardName"));
                withdrawal.put("bankCardNo", number.substring(number.length() - 4));
                state.table(WITHDRAWALS).put(id, withdrawal);
            }
            return new LinkedHashMap<String, Object>();
        });
    }

    /** Adds (or replaces) a trip of the driver; amount in yuan, "" when not settled yet. */
    public static Map<String, Object> seedOrder(StubState state, String driverCode, String orderNum, int orderResource,
                                                int orderStatus, long orderTime, String amount) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("driverCode", driverCode);
        order.put("orderNum", orderNum);
        order.put("orderResource", orderResource);
        order.put("orderStatus", orderStatus);
        order.put("orderTime", orderTime);
        order.put("departureLocation", "软件园");
        order.put("destinationLocation", "火车站");
        order.put("driverTotalAmount", amount);
        state.table(ORDERS).put(orderNum, order);
        return order;
    }

    /** The driver's balance in yuan, two decimals. */
    public static BigDecimal balance(StubState state, String driverCode) {
        BigDecimal balance = BigDecimal.ZERO;
        for (Map<String, Object> bill : bills(state, driverCode)) {
            BigDecimal money = new BigDecimal((String) bill.get("dealMoney"));
            String catalog = (String) bill.get("smallCatalog");
            if ("11".equals(catalog)) {
                balance = balance.add(money);
            } else if (((Number) bill.get("status")).intValue() != 4) {
                balance = balance.subtract(money);
            }
        }
        return balance.setScale(2, RoundingMode.HALF_UP);
    }

    private static String code(Call call) throws ApiException {
        return (String) LoginService.driver(call).get("driverCode");
    }

    private static List<Map<String, Object>> ordersOf(StubState state, String driverCode) {
        List<Map<String, Object>> orders = new ArrayList<>();
        synchronized (state.table(ORDERS)) {
            for (Map<String, Object> order : state.table(ORDERS).values()) {
                if (driverCode.equals(order.get("driverCode"))) {
                    orders.add(order);
                }
            }
        }
        return orders;
    }

    /** Income of finished online orders (11), withdrawals (21) and balance pays (22), newest first. */
    private static List<Map<String, Object>> bills(StubState state, String driverCode) {
        List<Map<String, Object>> bills = new ArrayList<>();
        for (Map<String, Object> order : ordersOf(state, driverCode)) {
            String amount = String.valueOf(order.get("driverTotalAmount"));
            if (((Number) order.get("orderStatus")).intValue() == 7 && ((Number) order.get("orderResource")).intValue() != 2
                    && !amount.isEmpty()) {
                Map<String, Object> bill = bill(driverCode, "11", 1, amount, ((Number) order.get("orderTime")).longValue(), 3);
                bill.put("orderNum", order.get("orderNum"));
                bills.add(bill);
            }
        }
        synchronized (state.table(WITHDRAWALS)) {
            for (Map<String, Object> w : state.table(WITHDRAWALS).values()) {
                if (driverCode.equals(w.get("driverCode"))) {
                    Map<String, Object> bill = bill(driverCode, "21", 3, (String) w.get("money"),
                            ((Number) w.get("launchTime")).longValue(), ((Number) w.get("status")).intValue());
                    bill.put("bankName", w.get("bankName"));
                    bill.put("bankCardNo", w.get("bankCardNo"));
                    bills.add(bill);
                }
            }
        }
        synchronized (state.table(PayService.BALANCE_PAYS)) {
            for (Map<String, Object> pay : state.table(PayService.BALANCE_PAYS).values()) {
                if (driverCode.equals(pay.get("driverCode"))) {
                    Map<String, Object> bill = bill(driverCode, "22", 3, (String) pay.get("money"), (Long) pay.get("launchTime"), 3);
                    bill.put("orderNum", pay.get("orderNum"));
                    bills.add(bill);
                }
            }
        }
        bills.sort(Comparator.comparingLong((Map<String, Object> b) -> (Long) b.get("launchTime")).reversed());
        for (int i = 0; i < bills.size(); i++) {
            bills.get(i).put("dealDetailId", (long) (bills.size() - i));
        }
        return bills;
    }

    private static Map<String, Object> bill(String driverCode, String smallCatalog, int bigCatalog, String money,
                                            long launchTime, int status) {
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("smallCatalog", smallCatalog);
        bill.put("bigCatalog", bigCatalog);
        bill.put("dealMoney", money);
        bill.put("launchTime", launchTime);
        bill.put("driverCode", driverCode);
        bill.put("status", status);
        return bill;
    }

    /** {list, total, pages} of the 1-based page; a page past the end has an empty list. */
    private static Map<String, Object> page(List<Map<String, Object>> rows, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
        data.put("total", rows.size());
        data.put("pages", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return data;
    }

    private static Map<String, Object> bindCard(StubState state, String driverCode, Call call) throws ApiException {
        String number = call.require("bankCardNum").replace(" ", "");
        if (!number.matches("\\d{15,19}")) {
            throw new ApiException(StubServer.CODE_BAD_REQUEST, "银行卡号格式错误");
        }
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("bankCardCode", "BC" + StubState.hex(8));
        card.put("bankCardNum", number);
        card.put("bankCardName", call.require("bankCardName"));
        state.table(BANK_CARDS).put(driverCode, card);
        return new LinkedHashMap<String, Object>();
    }

    private static BigDecimal amount(String text) throws ApiException {
        try {
            BigDecimal money = new BigDecimal(text.trim());
            if (money.signum() > 0) {
                return money.setScale(2, RoundingMode.HALF_UP);
            }
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw new ApiException(CODE_AMOUNT_INVALID, "提现金额有误");
    }
}
