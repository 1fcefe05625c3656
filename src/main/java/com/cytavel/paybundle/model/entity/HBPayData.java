package com.cytavel.paybundle.model.entity;

import java.util.HashMap;

/**
 * What to pay: the pay type (1 WeChat, 2 Alipay), the amount in yuan and the order's own fields
 * sent with the pre-order.
 */
public class HBPayData {

    private int payType;

    private String amount;

    private HashMap<String, Object> otherParams;

    public HBPayData(int payType, String amount, HashMap<String, Object> otherParams) {
        this.payType = payType;
        this.amount = amount;
        this.otherParams = otherParams;
    }

    public int getPayType() {
        return payType;
    }

    public String getAmount() {
        return amount;
    }

    public HashMap<String, Object> getOtherParams() {
        return otherParams;
    }
}
