// Stand-in for Alipay's com.alipay.sdk.app.PayTask (shrunk to com.a.f.a.c_2). No payment can be made here: every order
// answers "6001" (cancelled by the user). Only a test may call answerPaidForTest(true) to get "9000" (paid).
package com.a.f.a;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class c_2 {
    private static volatile boolean paidForTest;

    public c_2(Activity activity) {}

    /** For tests only: makes every later payV2 answer paid. */
    public static void answerPaidForTest(boolean paid) { paidForTest = paid; }

    /** payV2: the result map with resultStatus, result and memo. */
    public Map<String, String> b(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        // Answers at once; Alipay's payV2 blocks and must run off the main thread.
        result.put("resultStatus", paidForTest ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paidForTest ? "" : "用户中途取消");
        return result;
    }
}
