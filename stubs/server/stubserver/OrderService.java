// Part of the server stand-in (stubs/server): the order life cycle — an order pushed to a driver on
// duty, grabbed or closed, arrival at the passenger, pick-up, arrival at the destination, the fare
// (gathering), payment and cancelling; order detail, the driver's current order, virtual phones.
package stubserver;

import org.codehaus.jackson.map.ObjectMapper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Install with {@code OrderService.install(server)}. Orders are rows of {@link PersonalService#ORDERS}
 * by orderNum with the fields the other services read (driverCode, orderNum, orderResource 1 online /
 * 2 offline, orderStatus, orderTime ms, departureLocation, destinationLocation, driverTotalAmount in
 * yuan, "" until settled) and this service's own: departureLat/Lon, destinationLat/Lon, userId,
 * userPhone, virtualPhone, meterAmount, tollAmount, pontageAmount, parkingAmount, couponAmount,
 * driverArriveDepartureTime, positionDepartureTime, cancelType, cancelReason, payId.
 * <p>
 * orderStatus: 1 offered, 2 grabbed (going to the passenger), 3 at the passenger, 4 carrying,
 * 5 at the destination, 6 fare sent (waiting for payment), 7 paid, 8 cancelled. The driver's
 * drivingStatus (HomeService) is 2 from the grab until the fare is sent or the order is cancelled.
 * <p>
 * Pushes go over the long connection as notifyCode {@link #NOTIFY_CODE} with JSON {@code type}:
 * assignOrder (OrderNotifyDetail), cancelOrder (orderNum, cancelType), paySuccess / payFail (payId),
 * takeUserMeter, arriveDestinationMeter. The stand-in's own actions (no token; an operator's or a
 * test's) start them: {@link #CREATE}, {@link #PASSENGER_CANCEL}, {@link #PASSENGER_PAY},
 * {@link #METER_TAKE}, {@link #METER_ARRIVE}.
 */
public final class OrderService {

    public static final String NOTIFY_CODE = "8111";

    public static final String CREATE = "stub.order.create";
    public static final String PASSENGER_CANCEL = "stub.order.cancel";
    public static final String PASSENGER_PAY = "stub.order.pay";
    public static final String METER_TAKE = "stub.order.meterTake";
    public static final String METER_ARRIVE = "stub.order.meterArrive";

    /** The driver is not on duty (or is carrying an order). */
    public static final int CODE_NOT_ON_DUTY = 9501;
    /** The order is no longer offered (grabbed by another driver, closed or cancelled). */
    public static final int CODE_ORDER_GONE = 9502;
    /** The step does not follow the order's status. */
    public static final int CODE_WRONG_STATUS = 9503;
    /** A driver cancels before waiting the minimum time at the pick-up point. */
    public static final int CODE_CANCEL_TOO_EARLY = 9504;
    /** An amount is missing, not a number, negative, with more than two decimals, or the meter is 0. */
    public static final int CODE_BAD_AMOUNT = 9505;

    /** How long the driver waits at the pick-up point before cancelling. */
    public static final long CANCEL_WAIT_MS = 5 * 60 * 1000L;

    public static final double DEFAULT_LAT = 39.908823;
    public static final double DEFAULT_LON = 116.397470;

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis() % 1_000_000L);

    private OrderService() {
    }

    public static void install(StubServer server) {
        StubState state = server.state();

        server.action(CREATE, call -> createOrder(server, LoginService.byCode(call), (int) call.num("orderResource", 1),
                call.str("departureName") == null ? "软件园" : call.str("departureName"),
                call.str("destinationName") == null ? "火车站" : call.str("destinationName")));
        server.action(PASSENGER_CANCEL, call -> {
            cancelByPassenger(server, call.require("orderNum"), (int) call.num("cancelType", 2), call.str("cancelReason"));
            return new LinkedHashMap<String, Object>();
        });
        server.action(PASSENGER_PAY, call -> {
            payByPassenger(server, call.require("orderNum"));
            return new LinkedHashMap<String, Object>();
        });
        server.action(METER_TAKE, call -> meterTake(server, LoginService.byCode(call)));
        server.action(METER_ARRIVE, call -> {
            meterArrive(server, call.require("orderNum"));
            return new LinkedHashMap<String, Object>();
        });

        server.action("cytavel.driver.grabOrder", call -> {
            Map<String, Object> driver = LoginService.driver(call);
            Map<String, Object> order = order(state, call.require("orderNum"));
            synchronized (order) {
                if (status(order) != 1 || !driver.get("driverCode").equals(order.get("driverCode"))) {
                    throw new ApiException(CODE_ORDER_GONE, "订单已被抢或已取消");
                }
                order.put("orderStatus", 2);
                order.put("sendOrderDistance", call.str("sendOrderDistance"));
            }
            driver.put("drivingStatus", 2);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("depLocationLon", String.valueOf(order.get("departureLon")));
            data.put("depLocationLat", String.valueOf(order.get("departureLat")));
            data.put("desLocationLon", String.valueOf(order.get("destinationLon")));
            data.put("desLocationLat", String.valueOf(order.get("destinationLat")));
            data.put("userPhone", order.get("userPhone"));
            data.put("orderNum", order.get("orderNum"));
            return data;
        });
        server.action("cytavel.driver.closeOrder", call -> {
            Map<String, Object> driver = LoginService.driver(call);
            Map<String, Object> order = own(call, driver);
            synchronized (order) {
                if (status(order) != 1) {
                    throw new ApiException(CODE_ORDER_GONE, "订单已被抢或已取消");
                }
                // back to dispatch: no longer offered to this driver
                order.put("driverCode", "");
                order.put("closedBy", driver.get("driverCode"));
            }
            return new LinkedHashMap<String, Object>();
        });
        server.action("cytavel.driver.arriveDeparture", call -> {
            Map<String, Object> order = own(call, LoginService.driver(call));
            expect(order, 2);
            order.put("orderStatus", 3);
            order.put("driverArriveDepartureTime", System.currentTimeMillis());
            return new LinkedHashMap<String, Object>();
        });
        server.action("cytavel.driver.takedUserButton", call -> {
            Map<String, Object> order = own(call, LoginService.driver(call));
            expect(order, 3);
            order.put("orderStatus", 4);
            order.put("positionDepartureTime", System.currentTimeMillis());
            return new LinkedHashMap<String, Object>();
        });
        server.action("cytavel.driver.arriveDestinationButton", call -> {
            Map<String, Object> order = own(call, LoginService.driver(call));
            expect(order, 4);
            order.put("orderStatus", 5);
            return new LinkedHashMap<String, Object>();
        });
        server.action("cytavel.driver.sendGathering", call -> {
            Map<String, Object> driver = LoginService.driver(call);
            Map<String, Object> order = own(call, driver);
            int status = status(order);
            if (status != 5 && status != 6) {
                throw new ApiException(CODE_WRONG_STATUS, "订单状态不能收款");
            }
            BigDecimal meter = amount(call, "meterAmount");
            if (meter.signum() <= 0) {
                throw new ApiException(CODE_BAD_AMOUNT, "计价器金额必须大于0");
            }
            BigDecimal toll = amount(call, "tollAmount");
            BigDecimal pontage = amount(call, "pontageAmount");
            BigDecimal parking = amount(call, "parkingAmount");
            BigDecimal total = meter.add(toll).add(pontage).add(parking).setScale(2, RoundingMode.UNNECESSARY);
            order.put("meterAmount", meter.toPlainString());
            order.put("tollAmount", toll.toPlainString());
            order.put("pontageAmount", pontage.toPlainString());
            order.put("parkingAmount", parking.toPlainString());
            order.put("driverTotalAmount", total.toPlainString());
            order.put("orderStatus", 6);
            order.putIfAbsent("payId", "PAY" + order.get("orderNum"));
            driver.put("drivingStatus", 1);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("payId", order.get("payId"));
            data.put("orderResource", String.valueOf(order.get("orderResource")));
            return data;
        });
        server.action("cytavel.driver.cancelOrder", call -> {
            Map<String, Object> driver = LoginService.driver(call);
            Map<String, Object> order = own(call, driver);
            int status = status(order);
            if (status != 3) {
                throw new ApiException(CODE_WRONG_STATUS, "当前状态不能取消订单");
            }
            long waited = System.currentTimeMillis() - ((Number) order.get("driverArriveDepartureTime")).longValue();
            if (waited < CANCEL_WAIT_MS) {
                throw new ApiException(CODE_CANCEL_TOO_EARLY, "等待乘客超过5分钟后才能取消订单");
            }
            cancel(state, order, (int) call.num("cancelType", 1), call.str("cancelReason"));
            return new LinkedHashMap<String, Object>();
        });
        server.action("cytavel.driver.getOrderDetail", call -> detail(own(call, LoginService.driver(call))));
        server.action("cytavel.driver.findOrderByDriver", call -> {
            String driverCode = (String) LoginService.driver(call).get("driverCode");
            Map<String, Object> current = null;
            int noPay = 0;
            synchronized (state.table(PersonalService.ORDERS)) {
                for (Map<String, Object> order : state.table(PersonalService.ORDERS).values()) {
                    if (!driverCode.equals(order.get("driverCode"))) {
                        continue;
                    }
                    int status = status(order);
                    if (status >= 2 && status <= 5) {
                        current = order;
                    } else if (status == 6) {
                        noPay++;
                    }
                }
            }
            if (current == null) {
                return null;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderNum", current.get("orderNum"));
            data.put("orderResource", current.get("orderResource"));
            data.put("userId", current.get("userId"));
            data.put("orderStatus", current.get("orderStatus"));
            data.put("noPayNum", noPay);
            return data;
        });
        server.action("cytavel.driver.getVirtualPhone", call -> {
            Map<String, Object> order = own(call, LoginService.driver(call));
            return order.computeIfAbsent("virtualPhone", k -> "170" + String.format("%08d", Math.abs(order.get("orderNum").hashCode()) % 100_000_000));
        });
    }

    /**
     * Offers a new order to the driver, who must be on duty (drivingStatus 1), and pushes
     * assignOrder to the driver's connections. Returns the order row.
     */
    public static Map<String, Object> createOrder(StubServer server, Map<String, Object> driver, int orderResource,
                                                  String departureName, String destinationName) throws ApiException {
        if (((Number) driver.getOrDefault("drivingStatus", 0)).intValue() != 1) {
            throw new ApiException(CODE_NOT_ON_DUTY, "driver is not on duty");
        }
        Map<String, Object> order = newOrder(server.state(), driver, orderResource, departureName, destinationName);
        double[] taxi = lastPosition(server.state(), (String) driver.get("driverCode"));
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("type", "assignOrder");
        push.put("orderNum", order.get("orderNum"));
        push.put("startPostion", position((double) order.get("departureLat"), (double) order.get("departureLon"), departureName));
        push.put("endPosition", position((double) order.get("destinationLat"), (double) order.get("destinationLon"), destinationName));
        push.put("taxiPosition", position(taxi[0], taxi[1], ""));
        server.push((String) driver.get("guid"), NOTIFY_CODE, json(push));
        return order;
    }

    /** The passenger (cancelType 2) or the service (3) cancels; pushes cancelOrder. */
    public static void cancelByPassenger(StubServer server, String orderNum, int cancelType, String reason) throws ApiException {
        Map<String, Object> order = order(server.state(), orderNum);
        if (status(order) >= 6) {
            throw new ApiException(CODE_WRONG_STATUS, "订单已结束");
        }
        cancel(server.state(), order, cancelType, reason);
        pushTo(server, order, "cancelOrder", "cancelType", cancelType);
    }

    /** The passenger pays the fare sent (6 → 7); pushes paySuccess. */
    public static void payByPassenger(StubServer server, String orderNum) throws ApiException {
        Map<String, Object> order = order(server.state(), orderNum);
        expect(order, 6);
        order.put("orderStatus", 7);
        pushTo(server, order, "paySuccess", "payId", order.get("payId"));
    }

    /** The taxi meter starts an offline trip (status 4); pushes takeUserMeter. */
    public static Map<String, Object> meterTake(StubServer server, Map<String, Object> driver) {
        Map<String, Object> order = newOrder(server.state(), driver, 2, "", "");
        order.put("orderStatus", 4);
        order.put("positionDepartureTime", System.currentTimeMillis());
        driver.put("drivingStatus", 2);
        pushTo(server, order, "takeUserMeter", "orderNum", order.get("orderNum"));
        return order;
    }

    /** The taxi meter ends the trip (4 → 5); pushes arriveDestinationMeter. */
    public static void meterArrive(StubServer server, String orderNum) throws ApiException {
        Map<String, Object> order = order(server.state(), orderNum);
        expect(order, 4);
        order.put("orderStatus", 5);
        pushTo(server, order, "arriveDestinationMeter", "orderNum", order.get("orderNum"));
    }

    private static Map<String, Object> newOrder(StubState state, Map<String, Object> driver, int orderResource,
                                                String departureName, String destinationName) {
        String orderNum = "T" + NEXT.incrementAndGet();
        double[] taxi = lastPosition(state, (String) driver.get("driverCode"));
        Map<String, Object> order = PersonalService.seedOrder(state, (String) driver.get("driverCode"), orderNum,
                orderResource, 1, System.currentTimeMillis(), "");
        order.put("departureLocation", departureName);
        order.put("destinationLocation", destinationName);
        // the passenger 1 km north of the taxi, going 5 km further north
        order.put("departureLat", taxi[0] + 0.009);
        order.put("departureLon", taxi[1]);
        order.put("destinationLat", taxi[0] + 0.054);
        order.put("destinationLon", taxi[1]);
        order.put("userId", StubState.hex(32));
        order.put("userPhone", "138" + String.format("%08d", NEXT.get() % 100_000_000));
        order.put("couponAmount", "0");
        return order;
    }

    private static Map<String, Object> detail(Map<String, Object> order) {
        Map<String, Object> amount = new LinkedHashMap<>();
        amount.put("driverMeterAmount", order.getOrDefault("meterAmount", ""));
        amount.put("driverTollAmount", order.getOrDefault("tollAmount", ""));
        amount.put("driverParkingAmount", order.getOrDefault("parkingAmount", ""));
        amount.put("driverPontageAmount", order.getOrDefault("pontageAmount", ""));
        amount.put("driverTotalAmount", order.getOrDefault("driverTotalAmount", ""));
        amount.put("couponAmount", order.getOrDefault("couponAmount", "0"));
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("departureLocationLat", order.getOrDefault("departureLat", DEFAULT_LAT));
        location.put("departureLocationLon", order.getOrDefault("departureLon", DEFAULT_LON));
        location.put("departureLocationName", order.get("departureLocation"));
        location.put("destinationLocationLat", order.getOrDefault("destinationLat", DEFAULT_LAT));
        location.put("destinationLocationLon", order.getOrDefault("destinationLon", DEFAULT_LON));
        location.put("destinationLocationName", order.get("destinationLocation"));
        Map<String, Object> time = new LinkedHashMap<>();
        time.put("driverArriveDepartureTime", order.getOrDefault("driverArriveDepartureTime", 0L));
        time.put("positionDepartureTime", order.getOrDefault("positionDepartureTime", 0L));
        time.put("orderTime", order.get("orderTime"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderAmountDto", amount);
        data.put("orderStatus", String.valueOf(order.get("orderStatus")));
        data.put("orderResource", order.get("orderResource"));
        data.put("orderLocationDto", location);
        data.put("orderTimeDto", time);
        data.put("orderNum", order.get("orderNum"));
        data.put("userPhone", order.getOrDefault("userPhone", ""));
        data.put("cancelType", String.valueOf(order.getOrDefault("cancelType", "")));
        data.put("cancelReason", order.getOrDefault("cancelReason", ""));
        data.put("payId", order.getOrDefault("payId", ""));
        return data;
    }

    private static void cancel(StubState state, Map<String, Object> order, int cancelType, String reason) {
        order.put("orderStatus", 8);
        order.put("cancelType", cancelType);
        order.put("cancelReason", reason == null ? "" : reason);
        Map<String, Object> driver = state.table(LoginService.DRIVERS).get(String.valueOf(order.get("driverCode")));
        if (driver != null && ((Number) driver.getOrDefault("drivingStatus", 0)).intValue() == 2) {
            driver.put("drivingStatus", 1);
        }
    }

    private static void pushTo(StubServer server, Map<String, Object> order, String type, String key, Object value) {
        Map<String, Object> driver = server.state().table(LoginService.DRIVERS).get(String.valueOf(order.get("driverCode")));
        if (driver == null) {
            return;
        }
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("type", type);
        push.put("orderNum", order.get("orderNum"));
        push.put(key, value);
        server.push((String) driver.get("guid"), NOTIFY_CODE, json(push));
    }

    private static Map<String, Object> order(StubState state, String orderNum) throws ApiException {
        Map<String, Object> order = state.table(PersonalService.ORDERS).get(orderNum);
        if (order == null) {
            throw new ApiException(StubServer.CODE_BAD_REQUEST, "unknown orderNum");
        }
        return order;
    }

    /** The call's order, which must be the driver's. */
    private static Map<String, Object> own(Call call, Map<String, Object> driver) throws ApiException {
        Map<String, Object> order = order(call.state(), call.require("orderNum"));
        if (!driver.get("driverCode").equals(order.get("driverCode"))) {
            throw new ApiException(StubServer.CODE_BAD_REQUEST, "not the driver's order");
        }
        return order;
    }

    private static int status(Map<String, Object> order) {
        return ((Number) order.get("orderStatus")).intValue();
    }

    private static void expect(Map<String, Object> order, int status) throws ApiException {
        if (status(order) != status) {
            throw new ApiException(CODE_WRONG_STATUS, "订单状态已变化");
        }
    }

    /** A non-negative amount with at most two decimals; absent or empty is 0. */
    private static BigDecimal amount(Call call, String name) throws ApiException {
        String text = call.str(name);
        if (text == null || text.trim().isEmpty()) {
            return BigDecimal.ZERO.setScale(2);
        }
        try {
            BigDecimal value = new BigDecimal(text.trim());
            if (value.signum() < 0 || value.scale() > 2) {
                throw new NumberFormatException();
            }
            return value.setScale(2);
        } catch (NumberFormatException e) {
            throw new ApiException(CODE_BAD_AMOUNT, name + " is not a valid amount");
        }
    }

    private static double[] lastPosition(StubState state, String driverCode) {
        double[] at = {DEFAULT_LAT, DEFAULT_LON};
        Map<String, Map<String, Object>> positions = state.table(HomeService.POSITIONS);
        synchronized (positions) {
            for (Map<String, Object> p : positions.values()) {
                if (driverCode.equals(p.get("driverCode")) && p.get("lat") != null && p.get("lon") != null) {
                    at = new double[]{Double.parseDouble(String.valueOf(p.get("lat"))), Double.parseDouble(String.valueOf(p.get("lon")))};
                }
            }
        }
        return at;
    }

    private static Map<String, Object> position(double lat, double lon, String name) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("lat", lat);
        p.put("lon", lon);
        p.put("locationName", name);
        return p;
    }

    static String json(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
