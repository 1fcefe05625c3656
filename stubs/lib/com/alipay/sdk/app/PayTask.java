// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which is billing: it cannot run
// here. It answers as Alipay does when the user leaves the cashier without paying (6001). Only
// the tests may give another answer, through the package's test-side helper.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";

    /** The answer text; set only from the tests (same package on the test side). */
    static volatile String answer = UNPAID;

    public PayTask(Activity activity) {
    }

    /** Answers at once (the real one blocks until its cashier closes): resultStatus, memo, result. */
    public String pay(String orderInfo) {
        return answer;
    }
}
