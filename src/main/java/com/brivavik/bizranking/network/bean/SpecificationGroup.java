/*
 * Named group of SpecificationItem values, held by Spu. The item list is stored and returned by
 * reference, with no copying.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class SpecificationGroup implements Serializable{

    private String specName;

    private List<SpecificationItem> items;

    public List<SpecificationItem> getItems() {
        return items;
    }

    public String getSpecName() {
        return specName;
    }

    public void setItems(List<SpecificationItem> items) {
        this.items = items;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }
}
