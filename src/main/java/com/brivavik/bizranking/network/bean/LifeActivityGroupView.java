/*
 * Titled group of activities that can be built from a title and a list, leaving the id null.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 生活商城分类
 */

public class LifeActivityGroupView implements Serializable {
    private List<LifeActivityView> activities;
    private Integer id;
    private String title;

    public LifeActivityGroupView(String title, List<LifeActivityView> activities) {
        this.title = title;
        this.activities = activities;
    }

    public List<LifeActivityView> getActivities() {
        // Each call runs the stored list through ListUtils.removeNullObject instead of returning
        // the field directly, so repeated calls repeat that work.
        return ListUtils.removeNullObject(activities);
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
