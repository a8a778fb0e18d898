/*
 * Device description holding a model, an app version, an identify code and its code type, all set
 * once in the constructor with no setters.
 */
package com.brivavik.bizranking.network.bean;

import java.util.Objects;

public class DeviceInfoResult {

    private String model;
    private String appVersion;
    private String identifyCode;
    private String identifyCodeType;

    public DeviceInfoResult(String model, String appVersion, String identifyCode, String identifyCodeType) {
        this.model = model;
        this.appVersion = appVersion;
        this.identifyCode = identifyCode;
        // A type of exactly "IMEI" is stored as "AndroidID"; any other value, null included, is
        // kept unchanged.
        if (Objects.equals(identifyCodeType, "IMEI")) {
            this.identifyCodeType = "AndroidID";
        } else {
            this.identifyCodeType = identifyCodeType;
        }

    }
}
