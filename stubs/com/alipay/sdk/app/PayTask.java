// Stand-in for the Alipay SDK (com.alipay.sdk): no Alipay here; every payment answers unpaid (resultStatus 4000, payment failed).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "resultStatus={4000};memo={Alipay is not available};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return pay(orderInfo, false);
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return UNPAID;
    }
}
