/*
 * One quotation record: an id, a title, a quotation string and its unit, all returned as received
 * without conversion.
 */
package com.brivavik.bizranking.network.bean;

public class DecorationQuotationRecordView {

    private String quotation;
    private Integer recordId;
    private String title;
    private String unit;

    public String getQuotation() {
        return quotation;
    }

    public Integer getRecordId() {
        return recordId;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }
}
