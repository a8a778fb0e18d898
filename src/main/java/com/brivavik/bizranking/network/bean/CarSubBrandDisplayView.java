/*
 * Groups the displayable series of one sub-brand under its id, its name and its parent brand id,
 * all exposed through getters only. The series list is null when it was never filled.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class CarSubBrandDisplayView {

    private String subId;
    private String name;
    private String brandId;
    private List<CarSeriesDisplayView> seriesDisplayViews;

    public String getBrandId() {
        return brandId;
    }

    public String getName() {
        return name;
    }

    public List<CarSeriesDisplayView> getSeriesDisplayViews() {
        return seriesDisplayViews;
    }

    public String getSubId() {
        return subId;
    }
}
