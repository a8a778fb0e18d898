/*
 * Holds a hospital detail view and a score statement string, both returned as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.HospitalDetailView;

public class HospitalDetailViewResponse {
    private HospitalDetailView detail;
    private String scoreStatement;

    public HospitalDetailView getDetail() {
        return detail;
    }

    public String getScoreStatement() {
        return scoreStatement;
    }
}
