package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK (alipaysdk-android 15.8.12), whose
 * classes of this name the build drops. The real one hands the order to the Alipay app or to
 * Alipay's H5 cashier and servers, none of which can be had here (under Robolectric it answers
 * 4000 or 5000 after trying to reach them). Billing is never completed here: payV2 keeps the order
 * it was handed and answers as a payment the user left unfinished (resultStatus 6001), unless a
 * test's own call set the next answer with {@link #answerNextPayment}.
 */
public class PayTask {

    /** The order string of the latest payV2 call, or null. */
    public static volatile String lastOrderInfo;
    private static volatile String nextStatus;

    public PayTask(Activity activity) {
    }

    /**
     * Returns the result map the SDK returns: resultStatus, result and memo.
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        lastOrderInfo = orderInfo;
        String status = nextStatus == null ? "6001" : nextStatus;
        nextStatus = null;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        return result;
    }

    /**
     * For tests only: the resultStatus the next payV2 call answers ("9000" paid), once.
     */
    public static void answerNextPayment(String resultStatus) {
        nextStatus = resultStatus;
    }
}
