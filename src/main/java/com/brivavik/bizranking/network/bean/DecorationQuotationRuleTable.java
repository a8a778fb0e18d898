/*
 * String table with a header row and body rows.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class DecorationQuotationRuleTable {

    private List<List<String>> body;
    private List<String> head;

    public List<List<String>> getBody() {
        return body;
    }

    /**
     * Skips the first cell, so [a, b, c] gives a view of [b, c]; head must be non-empty.
     */
    public List<String> getHead() {
        return head.subList(1, head.size());
    }
}
