/*
 * A mutable group of subsidy illustrate items under a label and a value, with plain setters and
 * getters that store and return references without copying.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class SubsidyIllustrateGroupView {
    /**
     * Null until setItems is called. The setter keeps the caller's list itself, so later changes
     * to that list show up here.
     */
    private List<SubsidyIllustrate> items;
    private String label;
    private String value;

    public List<SubsidyIllustrate> getItems() {
        return this.items;
    }

    public String getLabel() {
        return this.label;
    }

    public String getValue() {
        return this.value;
    }

    public void setItems(List<SubsidyIllustrate> items) {
        this.items = items;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
