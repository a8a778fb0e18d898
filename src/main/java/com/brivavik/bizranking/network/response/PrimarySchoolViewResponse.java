/*
 * Wraps the detail view of a single school and returns it as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.PrimarySchoolView;

public class PrimarySchoolViewResponse {
    private PrimarySchoolView detailInfo;

    public PrimarySchoolView getDetailInfo() {
        return detailInfo;
    }
}
