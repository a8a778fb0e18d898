// Stand-in for a class of the one-tap login SDK the vendored com/tc/idverifysdk folder belongs to (not in the tree and not served):
// the forms of a report and of a configuration request.
package com.tc.idverifysdk.network;

import java.util.HashMap;
import java.util.Map;

public class ParamsBuilder {
    private static final ParamsBuilder INSTANCE = new ParamsBuilder();

    public static ParamsBuilder getInstance() {
        return INSTANCE;
    }

    public Map<String, String> buildReportParams(String appId, String sdkVersion, String osVersion, String operator, String timestamp,
                                                 String message, String sign, String reqKey, String resultCode, String osName,
                                                 String status, String reqId, String remark, String version) {
        Map<String, String> map = new HashMap<>();
        map.put("appid", appId);
        map.put("sdkVersion", sdkVersion);
        map.put("osVersion", osVersion);
        map.put("operator", operator);
        map.put("timestamp", timestamp);
        map.put("message", message);
        map.put("sign", sign);
        map.put("reqKey", reqKey);
        map.put("resultCode", resultCode);
        map.put("osName", osName);
        map.put("status", status);
        map.put("reqId", reqId);
        map.put("remark", remark);
        map.put("version", version);
        return map;
    }

    public Map<String, String> buildConfigParams(String appId, int isResult, String timestamp, String remark, String sign, String version) {
        Map<String, String> map = new HashMap<>();
        map.put("appid", appId);
        map.put("isResult", String.valueOf(isResult));
        map.put("timestamp", timestamp);
        map.put("remark", remark);
        map.put("sign", sign);
        map.put("version", version);
        return map;
    }
}
