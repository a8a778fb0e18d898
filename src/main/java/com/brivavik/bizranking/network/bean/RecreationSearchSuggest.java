/*
 * Holds one search suggestion: its text, tag, city, id, the id of the item it targets and a
 * numeric suggestion type.
 */
package com.brivavik.bizranking.network.bean;

public class RecreationSearchSuggest {

    private Integer cityId;
    private String id;
    private String content;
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
     * Codes to compare getSuggestType() against; that getter returns a boxed Integer, so
     * null-check it before comparing with ==, which would unbox it.
     */
    public interface SuggestType {
        int District = 1;
        int BusinessArea = 2;
        int Category = 3;
        int Recreation = 4;
        int Tag = 5;
    }
}
