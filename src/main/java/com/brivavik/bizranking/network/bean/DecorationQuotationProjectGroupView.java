/*
 * Titled group of quotation records with a group id; records are read through
 * ListUtils.removeNullObject instead of being returned directly.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class DecorationQuotationProjectGroupView {

    private Integer groupId;
    private List<DecorationQuotationRecordView> records;
    private String title;

    public Integer getGroupId() {
        return groupId;
    }

    public List<DecorationQuotationRecordView> getRecords() {
        return ListUtils.removeNullObject(records);
    }

    public String getTitle() {
        return title;
    }
}
