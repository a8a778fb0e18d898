/*
 * Copies resultStatus, result and memo out of the raw map once, at construction.
 */
package com.brivavik.bizranking.network.bean;

import java.util.Map;

/**
 * 支付宝支付同步返回结果，resultStatus为9000表示支付成功，result为需要服务端校验的信息
 */
public class AlipayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, and a key absent from the map also yields null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
