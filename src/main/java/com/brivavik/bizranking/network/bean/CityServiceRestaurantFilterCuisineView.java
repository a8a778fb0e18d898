/*
 * Holds one cuisine option for the restaurant filter with its id, name and count; every field is a
 * boxed Integer or String, so any of them can be null.
 */
package com.brivavik.bizranking.network.bean;

public class CityServiceRestaurantFilterCuisineView {

    private Integer count;
    private Integer cuisineId;
    private String cuisineName;

    public Integer getCount() {
        return count;
    }

    public Integer getCuisineId() {
        return cuisineId;
    }

    public String getCuisineName() {
        return cuisineName;
    }
}
