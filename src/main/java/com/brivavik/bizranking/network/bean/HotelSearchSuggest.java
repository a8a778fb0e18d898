/*
 * Describes one hotel search suggestion tied to a city and to a target, whose kind is carried as a
 * numeric suggestType code.
 */
package com.brivavik.bizranking.network.bean;

public class HotelSearchSuggest {

    /**
     * Codes expected in suggestType. The getter returns the raw Integer, so callers map it to
     * these constants, and a null type matches none of them.
     */
    public interface SuggestType {
        int District = 1;
        int BusinessArea = 2;
        int Hotel = 3;
        int Tag = 4;
    }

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
}
