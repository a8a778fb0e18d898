/*
 * One scenic-area search suggestion, with content, tag, type and city, province and target ids.
 */
package com.brivavik.bizranking.network.bean;

/**
 * 景区搜索联想
 */
public class ScenicAreaSearchSuggest {
    private Integer cityId;
    private String content;
    private String id;
    private Integer provinceId;
    private String suggestTag;
    private Integer suggestType;
    private Integer targetId;

    public Integer getCityId() {
        return cityId;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public Integer getProvinceId() {
        return provinceId;
    }

    public String getSuggestTag() {
        return suggestTag;
    }

    public Integer getSuggestType() {
        return suggestType;
    }

    public Integer getTargetId() {
        return targetId;
    }

    /**
     * Codes to compare with getSuggestType(); that Integer getter can return null, so unboxing it
     * directly for a switch or an == against an int would throw.
     */
    public interface SuggestType{
        int City = 1;
        int ScenicArea = 2;
        int Province = 3;
    }

}
