/*
 * Serializable activity entry with ids, icon, title, summary, tips, a middle-page URL and an api
 * type code, plus a static check and a constant set that decide which type codes count as
 * supported.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class LifeActivityView implements Serializable {
    private Integer actId;
    private Integer apiType;
    private Integer groupId;
    private Boolean hot;
    private String icon;
    private Integer id;
    private String middlePageUrl;
    private Integer productId;
    private String summary;
    private String tips;
    private String title;

    public LifeActivityView() {
    }

    public Integer getActId() {
        return actId;
    }

    public int getApiType() {
        // Null becomes -1, which matches none of the SupportApiType constants, so an entry without
        // a type fails isSupportApi.
        return apiType == null ? -1 : apiType;
    }

    public Integer getGroupId() {
        return groupId;
    }

    /**
     * Returned boxed, so callers must handle null before unboxing.
     */
    public Boolean getHot() {
        return hot;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getId() {
        return id;
    }

    public String getMiddlePageUrl() {
        return middlePageUrl;
    }

    public Integer getProductId() {
        return productId;
    }

    public String getSummary() {
        return summary;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Accepts exactly the three codes in SupportApiType, 0, 1 and 99; any other code, including
     * the -1 from getApiType, gives false.
     */
    public static boolean isSupportApi(int apiType) {
        return apiType == SupportApiType.JUTUIKE
                || apiType == SupportApiType.MEITUAN_TAKE_OUT
                || apiType == SupportApiType.MEITUAN;
    }

    public interface SupportApiType {
        int JUTUIKE = 0;
        int MEITUAN = 1;
        int MEITUAN_TAKE_OUT = 99;
    }

}
