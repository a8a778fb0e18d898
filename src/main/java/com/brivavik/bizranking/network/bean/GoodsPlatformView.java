/*
 * Pairs a numeric user type with a display title. Both are set only in the constructor, and the
 * class is Serializable so it can travel through Java serialization.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class GoodsPlatformView implements Serializable {
    private Integer userType;
    private String title;

    public GoodsPlatformView(Integer userType, String title) {
        this.userType = userType;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public Integer getUserType() {
        return userType;
    }
}
