// Stand-in for Alipay's PayTask (not served). Billing stand-in: it never pays; pay() answers at once
// as an unfinished payment (status 6001, no result).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={未支付};result={}";
    }
}
