/*
 * Wraps the map returned by the Alipay SDK's payV2, copying its resultStatus, result and memo
 * entries into fields; other keys are ignored, and a null map leaves all three null.
 */
package com.dalvario.modules.dagongloan.payDialog.alipay;

import android.text.TextUtils;

import java.util.Map;

public class PayResult {
    private String resultStatus;//9000则代表支付成功
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }

        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        // Text form for logging; absent fields print as null inside the braces.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        // Null when the map had no "resultStatus" entry.
        return resultStatus;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }
}
