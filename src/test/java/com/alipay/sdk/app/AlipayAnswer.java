package com.alipay.sdk.app;

/** Test side only: what the PayTask stand-in answers (it answers unpaid unless a test says paid). */
public final class AlipayAnswer {
    private AlipayAnswer() {
    }

    public static void paid() {
        PayTask.answer = "resultStatus={9000};memo={};result={success=true}";
    }

    public static void unpaid() {
        PayTask.answer = PayTask.UNPAID;
    }
}
