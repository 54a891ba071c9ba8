package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (billing): every order is answered unpaid, resultStatus
 * "6001" (user cancelled), unless a test sets payAnswersPaid.
 */
public class PayTask {

    /**
     * For tests only: when true, payV2 answers "9000" (paid). Default: unpaid.
     */
    public static boolean payAnswersPaid = false;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        if (payAnswersPaid) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
        }
        result.put("result", "");
        return result;
    }
}
