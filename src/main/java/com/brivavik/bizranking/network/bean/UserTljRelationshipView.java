/*
 * Holds the current user's tlj status and a tb acquisition URL, and is Serializable so it can be
 * serialized inside TljInfoView.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class UserTljRelationshipView implements Serializable {
    /** 淘礼金状态 */
    private Integer status;
    /** tb地址 */
    private String tbTljAcquireUrl;

    /**
     * Null maps to 0, so a missing status reads the same as a stored 0.
     */
    public int getStatus() {
        return status==null?0:status;
    }

    public String getTbTljAcquireUrl() {
        return tbTljAcquireUrl;
    }
}
