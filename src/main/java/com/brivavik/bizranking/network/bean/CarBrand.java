/*
 * Holds a car brand as its ids, name, origin, three logo URLs and its list of sub-brands. The
 * class has only getters, so nothing here sets its fields, and unset ones read as null.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class CarBrand {
    private String logo;
    private String logoGray;
    private String logoPure;
    private String name;
    private String origin;
    private String ycId;
    private String brandId;
    private List<CarSubBrandInfo> subBrandInfos;

    public String getBrandId() {
        return brandId;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogoGray() {
        return logoGray;
    }

    public String getLogoPure() {
        return logoPure;
    }

    public String getName() {
        return name;
    }

    public String getOrigin() {
        return origin;
    }

    /**
     * Returned as stored, so it may be null.
     */
    public List<CarSubBrandInfo> getSubBrandInfos() {
        return subBrandInfos;
    }

    public String getYcId() {
        return ycId;
    }
}
