/*
 * Stand-in for the Alipay SDK's PayTask (not served by any registry): billing. There is no Alipay
 * app to pay through, so every payment answers unpaid, as if the user cancelled: resultStatus
 * "6001". A test can set another answer for the payments that follow with setResult (e.g. "9000"
 * and the result text the server expects); setResult(null, null) goes back to unpaid.
 * payV2 answers the map {resultStatus, result, memo}; pay answers the same as the text
 * "resultStatus={..};memo={..};result={..}".
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String RESULT_CANCELLED = "6001";

    private static String resultStatus;
    private static String result;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Sets the answer of the payments that follow; a null status means unpaid (user cancelled). */
    public static synchronized void setResult(String resultStatus, String result) {
        PayTask.resultStatus = resultStatus;
        PayTask.result = result;
    }

    /**
     * Ignores orderInfo and answers at once; the Alipay SDK's payV2 blocks until the payment ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = new HashMap<>();
        synchronized (PayTask.class) {
            if (resultStatus == null) {
                answer.put("resultStatus", RESULT_CANCELLED);
                answer.put("result", "");
                answer.put("memo", "用户取消");
            } else {
                answer.put("resultStatus", resultStatus);
                answer.put("result", result == null ? "" : result);
                answer.put("memo", "");
            }
        }
        return answer;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = payV2(orderInfo, isShowPayLoading);
        return "resultStatus={" + answer.get("resultStatus") + "};memo={" + answer.get("memo")
                + "};result={" + answer.get("result") + "}";
    }
}
