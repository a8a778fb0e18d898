/*
 * Read-only district record holding a name and a nativeCode string, with getters only.
 */
package com.brivavik.bizranking.network.bean;

public class DistrictVO {

    private String name;
    private String nativeCode;

    public String getName() {
        return name;
    }

    public String getNativeCode() {
        return nativeCode;
    }
}
