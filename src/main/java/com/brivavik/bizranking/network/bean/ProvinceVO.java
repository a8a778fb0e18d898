/*
 * Read-only province record with code, nativeCode and name strings, exposed through getters.
 */
package com.brivavik.bizranking.network.bean;

public class ProvinceVO {

    private String code;
    private String name;
    private String nativeCode;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getNativeCode() {
        return nativeCode;
    }
}
