/*
 * Named group of decoration process items; the items getter passes the stored list through
 * ListUtils.removeNullObject.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class DecorationProcessGroupView {

    private String groupName;
    private List<DecorationProcessItem> processItems;

    public String getGroupName() {
        return groupName;
    }

    public List<DecorationProcessItem> getProcessItems() {
        return ListUtils.removeNullObject(processItems);
    }
}
