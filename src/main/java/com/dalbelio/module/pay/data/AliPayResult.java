/*
 * Splits PayTask.pay's answer on ';' and stores the value of each known key. A value is kept only
 * if its part ends with a closing brace.
 */
package com.dalbelio.module.pay.data;

import android.text.TextUtils;

/**
 * The string PayTask.pay answers, as {@code resultStatus={9000};memo={...};result={...}}: each
 * key's value between its braces. Missing keys stay null.
 */
public class AliPayResult {

    private String resultStatus;

    private String result;

    private String memo;

    public AliPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // Only parts that start with a known key and its opening brace are read. When a key
        // repeats, its last part wins.
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus={")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result={")) {
                result = gatValue(resultParam, "result");
            } else if (resultParam.startsWith("memo={")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }

    private String gatValue(String content, String key) {
        String prefix = key + "={";
        // For "resultStatus={9000}" the prefix has 14 characters, so the value is "9000".
        // "memo={}" gives an empty string, and a part without its closing brace gives null.
        return content.endsWith("}") ? content.substring(prefix.length(), content.length() - 1) : null;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
