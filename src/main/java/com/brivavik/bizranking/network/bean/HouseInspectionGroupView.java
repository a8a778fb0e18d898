/*
 * Groups house inspection items under one group name; the item list is returned as stored and may
 * be null.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class HouseInspectionGroupView {
    private String groupName;
    private List<HouseInspectionItem> inspectionItems;

    public String getGroupName() {
        return groupName;
    }

    public List<HouseInspectionItem> getInspectionItems() {
        return inspectionItems;
    }
}
