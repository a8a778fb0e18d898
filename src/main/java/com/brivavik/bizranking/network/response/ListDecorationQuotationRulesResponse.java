/*
 * Wraps quotation rule views. The list is read through ListUtils.removeNullObject on every call,
 * and titles are derived from that processed list.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DecorationQuotationRuleView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 取列表时去除其中的空对象
 *
 */

public class ListDecorationQuotationRulesResponse {
    private List<DecorationQuotationRuleView>rules;

    public List<DecorationQuotationRuleView> getRules() {
        return ListUtils.removeNullObject(rules);
    }

    /**
     * Calls getRules rather than reading the field, so the titles come from the processed list.
     * The result is a new list with one title per returned rule, in the same order.
     */
    public List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        for (DecorationQuotationRuleView decorationQuotationRuleView : getRules()) {
            titles.add(decorationQuotationRuleView.getTitle());
        }
        return titles;
    }
}
