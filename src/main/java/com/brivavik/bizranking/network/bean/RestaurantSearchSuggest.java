/*
 * One restaurant search suggestion with its content, tag, type and city and target ids.
 */
package com.brivavik.bizranking.network.bean;

/**
 * 餐厅搜索联想
 */
public class RestaurantSearchSuggest {
    private Integer cityId;
    private String content;
    private String id;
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
     * Codes to compare against getSuggestType(); that getter returns an Integer, so check it for
     * null first, because unboxing a null throws.
     */
    public interface SuggestType{
        int District = 1;
        int BusinessArea = 2;
        int Cuisine = 3;
        int Restaurant = 4;
        int Tag = 5;
    }
}
