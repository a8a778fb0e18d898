/*
 * Wraps the list of GuideAttitude entries for one role; the getter returns the stored list, or
 * null when never set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.GuideAttitude;

import java.util.List;

/**
 * 角色指南列表响应
 */

public class ListGuideAttitudeByRoleResponse {

    public List<GuideAttitude> getGuideAttitudes() {
        return guideAttitudes;
    }

    public void setGuideAttitudes(List<GuideAttitude> guideAttitudes) {
        this.guideAttitudes = guideAttitudes;
    }

    private List<GuideAttitude> guideAttitudes;
}
