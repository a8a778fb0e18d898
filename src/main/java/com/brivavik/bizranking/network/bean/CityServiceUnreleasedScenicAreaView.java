/*
 * Holds only an id and a title, both nullable, for a scenic area entry.
 */
package com.brivavik.bizranking.network.bean;

public class CityServiceUnreleasedScenicAreaView {
    private Integer id;
    private String title;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
