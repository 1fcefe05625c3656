package com.dalbelio.module.pay.intf;

/**
 * The caller sends the pre-order itself: it gets the built parameter and hands the answer back
 * through PayCoreCheck.sendPreOrderResult.
 */
public interface IPayPreOrder {

    void initPreOrder(String param);
}
