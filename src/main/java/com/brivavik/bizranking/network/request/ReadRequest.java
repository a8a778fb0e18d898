/*
 * Records a read of a target given by its id and integer type, together with the device model and
 * a source tag.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.utils.PlatformUtil;

public class ReadRequest {
    private String targetId;
    private int targetType;
    private String model;
    /**
     * Every instance has this default, since no constructor changes it.
     */
    private String src = "app";

    public ReadRequest(String targetId, int targetType) {
        this.targetId = targetId;
        this.targetType = targetType;
        // The device model is taken from PlatformUtil at construction instead of being passed in.
        this.model = PlatformUtil.getMobileName();
    }
}
