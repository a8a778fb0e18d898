/*
 * Holds a list of CarSeriesEditionView items named infos, with a plain getter and setter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CarSeriesEditionView;

import java.util.List;

public class ListCarSeriesEditionViewResponse {
    private List<CarSeriesEditionView> infos;

    public List<CarSeriesEditionView> getInfos() {
        return infos;
    }

    public void setInfos(List<CarSeriesEditionView> infos) {
        this.infos = infos;
    }
}
