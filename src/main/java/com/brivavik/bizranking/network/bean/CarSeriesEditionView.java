/*
 * Pairs a series name with its list of editions. Both values can be replaced through setters, and
 * the list is stored by reference, not copied.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class CarSeriesEditionView {

    private String seriesName;
    private List<CarEdition> editions;

    public List<CarEdition> getEditions() {
        return editions;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setEditions(List<CarEdition> editions) {
        this.editions = editions;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

}
