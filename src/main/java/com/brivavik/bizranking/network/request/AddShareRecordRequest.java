/*
 * Describes a share of a target given by a string id and an int type.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.utils.PlatformUtil;

@SuppressWarnings("unused")
public class AddShareRecordRequest {

    private String targetId;
    private int targetType;
    private String model;
    private String src;

    public AddShareRecordRequest(String targetId, int targetType) {
        this.targetId = targetId;
        this.targetType = targetType;
        // The caller supplies only the target; model comes from PlatformUtil.getMobileName at
        // construction and src is fixed to app.
        model = PlatformUtil.getMobileName();
        src = "app";
    }

}
