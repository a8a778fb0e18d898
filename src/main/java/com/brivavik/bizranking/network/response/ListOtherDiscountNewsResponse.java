/*
 * Keeps only the discount news whose time window includes the current moment, removing the rest
 * from the stored list.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SimpleTargetView;

import java.util.Iterator;
import java.util.List;

public class ListOtherDiscountNewsResponse {
    private List<SimpleTargetView> discountNews;

    public List<SimpleTargetView> getValidDiscountNews() {
        if (discountNews != null) {
            Iterator<SimpleTargetView> iterator = discountNews.iterator();
            while (iterator.hasNext()) {
                SimpleTargetView each = iterator.next();
                long systemCurrentTimeMillis = System.currentTimeMillis();
                // Times are compared in milliseconds with System.currentTimeMillis, and a null
                // start or end leaves that side open. An entry that starts later than now or ended
                // before now is removed, and so is a null entry.
                if (each == null || (each.getStartTime() != null && systemCurrentTimeMillis < each.getStartTime()) || (each.getEndTime() != null && systemCurrentTimeMillis > each.getEndTime())) {
                    iterator.remove();
                }
            }
        }
        return discountNews;
    }
}
