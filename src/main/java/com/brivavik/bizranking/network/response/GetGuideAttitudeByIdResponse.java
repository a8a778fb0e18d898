/*
 * Wraps a single GuideAttitude with a plain getter and setter; the field is null until the setter
 * runs.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.GuideAttitude;

public class GetGuideAttitudeByIdResponse {
    private GuideAttitude guideAttitude;

    public GuideAttitude getGuideAttitude() {
        return guideAttitude;
    }

    public void setGuideAttitude(GuideAttitude guideAttitude) {
        this.guideAttitude = guideAttitude;
    }
}
