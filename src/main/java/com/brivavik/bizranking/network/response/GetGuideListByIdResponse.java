/*
 * Wraps one GuideList object with a plain getter and setter; the field is null until set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.GuideList;

public class GetGuideListByIdResponse {
    private GuideList guideList;

    public GuideList getGuideList() {
        return guideList;
    }

    public void setGuideList(GuideList guideList) {
        this.guideList = guideList;
    }
}
