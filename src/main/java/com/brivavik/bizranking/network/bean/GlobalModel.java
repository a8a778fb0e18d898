/*
 * Serializable named group of product ids: a name plus a list of id strings, set and read as a
 * whole.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class GlobalModel implements Serializable {

    private String name;

    /**
     * Stored by reference, not copied.
     */
    private List<String> productIds;

    public String getName() {
        return name;
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }

}
