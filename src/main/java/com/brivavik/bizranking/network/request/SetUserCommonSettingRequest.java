/*
 * Holds a single boolean user setting, assigned only by the constructor since no setters exist.
 */
package com.brivavik.bizranking.network.request;

public class SetUserCommonSettingRequest {

    private boolean denyRecommendation; //是否拒绝接收商家推荐

    public SetUserCommonSettingRequest(boolean denyRecommendation) {
        this.denyRecommendation = denyRecommendation;
    }
}
