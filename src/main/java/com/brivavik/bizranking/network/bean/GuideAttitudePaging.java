/*
 * Serializable id and title of one paging; GuideAttitude.getAllPageIds reads the pagingId of each.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class GuideAttitudePaging implements Serializable {

    /**
     * Null until setPagingId is called, in which case getAllPageIds adds null to its list.
     */
    private String pagingId;

    private String title;

    public String getPagingId() {
        return pagingId;
    }

    public String getTitle() {
        return title;
    }

    public void setPagingId(String pagingId) {
        this.pagingId = pagingId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
