/*
 * Pairs a view type code with an untyped payload object; callers must pick the payload's real type
 * from the code, since nothing here checks it.
 */
package com.brivavik.bizranking.network.bean;

public class CustomTypeObjectView {

    private Integer viewType;
    private Object viewObject;

    public Object getViewObject() {
        return viewObject;
    }


    public Integer getViewType() {
        return viewType;
    }

    /**
     * Known view type codes to compare against getViewType.
     */
    public interface Type{
        int SPECIAL_TOPIC = 1;
        int RANKING_WIKI = 2;
        int RANKING_GROUP = 3;
    }
}
