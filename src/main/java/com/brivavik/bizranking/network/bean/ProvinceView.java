/*
 * A read-only province summary with a name, abbreviation, photo URL and nullable id, returned
 * exactly as stored.
 */
package com.brivavik.bizranking.network.bean;

public class ProvinceView {
    private String abbreviation;
    private String photoUrl;
    private Integer provinceId;
    private String provinceName;

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Integer getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }
}
