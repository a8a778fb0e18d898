/*
 * Holds a scene's search setting, a category id and a preferred user type, both of which may be
 * null.
 */
package com.brivavik.bizranking.network.response;

public class GetSearchSettingBySceneResponse {

    private String categoryId;
    private Integer preferUserType;

    public String getCategoryId() {
        return categoryId;
    }

    public Integer getPreferUserType() {
        return preferUserType;
    }
}
