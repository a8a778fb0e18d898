/*
 * Sub-brand id and name together with its list of CarSeries, exposed read-only. The list is null
 * when absent.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class CarSubBrandInfo {

    private String subId;
    private String name;
    private List<CarSeries> series;

    public String getName() {
        return name;
    }

    public List<CarSeries> getSeries() {
        return series;
    }

    public String getSubId() {
        return subId;
    }
}
