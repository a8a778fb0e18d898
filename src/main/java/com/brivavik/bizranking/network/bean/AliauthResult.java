/*
 * Parses the result text once, in the constructor, and keeps three values from it along with the
 * raw status.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权同步返回结果。result形如 key1=value1&key2=value2，从中取出auth_code、result_code和user_id；
 * removeBrackets为true时去掉值两端的双引号
 */
public class AliauthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String userId;

    public AliauthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null, so every getter returns null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        // With a null or empty result, the three parsed fields stay null while resultStatus may
        // still hold a value.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            // Only the first '=' splits key from value, so k=a=b yields key k and value a=b. A
            // pair with no '=' is skipped.
            int index = pair.indexOf('=');
            if (index < 0) {
                continue;
            }
            String key = pair.substring(0, index);
            String value = pair.substring(index + 1);
            // The length test means "abc" (quotes included) becomes abc, while a lone " character
            // is too short to strip and stays unchanged.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            // Unknown keys are ignored, and a repeated key overwrites the earlier value.
            if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("user_id".equals(key)) {
                userId = value;
            }
        }
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getUserId() {
        return userId;
    }
}
