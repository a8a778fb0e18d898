/*
 * Holds operation events, seen special-sale ids and special-sale discounts. The two list getters
 * build a fresh list on every call with null entries removed, so callers get an empty list rather
 * than null, and changes to that list don't touch the stored field.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.OperationEvent;

import java.util.ArrayList;
import java.util.List;

public class SpecialSaleResponse {

    private List<OperationEvent> operationEventList;
    private List<Integer> seenSpecialSaleIdSet;
    private List<DiscountView> specialSaleList;

    public List<OperationEvent> getOperationEvents() {
        List<OperationEvent> eventList = new ArrayList<>();
        if (null != operationEventList && !operationEventList.isEmpty()) {
            for (OperationEvent item : operationEventList) {
                if (null != item) {
                    eventList.add(item);
                }
            }
        }

        return eventList;
    }

    /**
     * Unlike the other getters, this returns the stored id list directly, which may be null.
     */
    public List<Integer> getSeenSpecialSaleIdSet() {
        return seenSpecialSaleIdSet;
    }

    public List<DiscountView> getSpecialSaleList() {
        List<DiscountView> specialSaleViewList = new ArrayList<>();
        if (null != specialSaleList && !specialSaleList.isEmpty()) {
            for (DiscountView item : specialSaleList) {
                if (null != item) {
                    specialSaleViewList.add(item);
                }
            }
        }
        return specialSaleViewList;
    }
}
