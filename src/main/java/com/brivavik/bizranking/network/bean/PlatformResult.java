/*
 * Read-only list of DiscountView items tagged with an integer user type, returned as stored
 * without copying.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class PlatformResult {
    private List<DiscountView> items;
    private int                userType;

    public List<DiscountView> getItems() {
        return items;
    }

    public int getUserType() {
        return userType;
    }
}
