/*
 * Builds activity groups for display, putting a hot group first when hot activities exist. Both
 * the groups and the hot activities are read through ListUtils.removeNullObject.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.LifeActivityGroupView;
import com.brivavik.bizranking.network.bean.LifeActivityView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ListLifeActivityInfoResponse {

    private List<LifeActivityGroupView> groups;
    private List<LifeActivityView> hotActivities;

    /**
     * The check reads the raw field, but the group is built from getHotActivities(). The local
     * variable shadows the field only inside this block. Each call builds new group objects, with
     * the hot group first in the result.
     */
    public List<LifeActivityGroupView> getGroups() {
        if (hotActivities != null && !hotActivities.isEmpty()) {
            LifeActivityGroupView hotActivities = new LifeActivityGroupView("热门", getHotActivities());
            List<LifeActivityGroupView> lifeActivities = new ArrayList<>();
            lifeActivities.add(hotActivities);
            lifeActivities.addAll(ListUtils.removeNullObject(groups));
            return lifeActivities;
        }
        return ListUtils.removeNullObject(groups);
    }

    public List<LifeActivityView> getHotActivities() {
        return ListUtils.removeNullObject(hotActivities);
    }

    /**
     * Checks the raw fields, so a list holding only nulls counts as non-empty here.
     */
    public boolean isEmpty(){
        return (groups==null||groups.isEmpty())&&(hotActivities==null||hotActivities.isEmpty());
    }
}
