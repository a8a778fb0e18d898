/*
 * Holds one car series detail view, a starred flag and a statement string; stared defaults to
 * false when absent and the other two to null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CarSeriesDetailView;

public class GetCarSeriesDetailResponse {

    private CarSeriesDetailView detail;
    private boolean stared;
    private String statement;

    public CarSeriesDetailView getDetail() {
        return detail;
    }

    public String getStatement() {
        return statement;
    }

    public boolean isStared() {
        return stared;
    }
}
