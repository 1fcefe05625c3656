package com.dalbelio.module.pay.data;

/**
 * The "data" of an Alipay pre-order answer; AliPreOrder fills the fields by their JSON names.
 */
public class AliPayData {

    private boolean noPay;

    private String orderId;

    private String order;

    private String orderInfo;

    public boolean isNoPay() {
        return noPay;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrder() {
        return order;
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}
