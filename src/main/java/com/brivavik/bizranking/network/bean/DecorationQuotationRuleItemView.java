/*
 * Serializable rule item whose itemType holds one of the Type codes.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class DecorationQuotationRuleItemView implements Serializable {

    /**
     * Codes are boxed Integers and are matched with Objects.equals, which also copes with a null
     * itemType.
     */
    public interface Type {
        Integer HEADER_0 = 0;
        Integer HEADER_1 = 1;
        Integer HEADER_2 = 2;
        Integer GUIDE_REMIND = 3;
        Integer EXCEL = 4;
    }

    private String content;
    private Integer itemId;
    private Integer itemType;

    public String getContent() {
        return content;
    }

    public Integer getItemId() {
        return itemId;
    }

    public Integer getItemType() {
        return itemType;
    }
}
