/*
 * Serializable quotation rule made of typed items, where an item of type HEADER_0 or HEADER_1
 * starts a group; both group methods walk the list that getRuleItems returns.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DecorationQuotationRuleView implements Serializable {

    private Integer ruleId;
    private List<DecorationQuotationRuleItemView> ruleItems;
    private String title;

    /**
     * Counts group headers, so item types [0, 2, 4, 1, 3] give 2.
     */
    public int getItemGroupCount() {
        int count = 0;
        if (!getRuleItems().isEmpty()) {
            for (DecorationQuotationRuleItemView itemView : getRuleItems()) {
                if (Objects.equals(DecorationQuotationRuleItemView.Type.HEADER_0, itemView.getItemType()) ||
                    Objects.equals(DecorationQuotationRuleItemView.Type.HEADER_1, itemView.getItemType())) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns each group header's position in the list from getRuleItems, which is fetched again
     * on each iteration. Types [0, 2, 4, 1, 3] give [0, 3], which agrees with getItemGroupCount.
     */
    public List<Integer> getItemGroupIndexes() {
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < getRuleItems().size(); i++) {
            DecorationQuotationRuleItemView itemView = getRuleItems().get(i);
            if (Objects.equals(DecorationQuotationRuleItemView.Type.HEADER_0, itemView.getItemType()) ||
                Objects.equals(DecorationQuotationRuleItemView.Type.HEADER_1, itemView.getItemType())) {
                indexes.add(i);
            }
        }
        return indexes;
    }

    public Integer getRuleId() {
        return ruleId;
    }

    /**
     * Both group methods depend on this list, so their indexes refer to it and not to the raw
     * field.
     */
    public List<DecorationQuotationRuleItemView> getRuleItems() {
        return ListUtils.removeNullObject(ruleItems);
    }

    public String getTitle() {
        return title;
    }
}
