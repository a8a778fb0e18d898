/*
 * Wraps one PurchasingView list named overseasChannels; the reference is kept as given and
 * returned as is, so it is null until the setter runs.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.PurchasingView;

import java.util.List;

public class ListPurchasingViewResponse {
    private List<PurchasingView> overseasChannels;

    public List<PurchasingView> getOverseasChannels() {
        return overseasChannels;
    }

    public void setOverseasChannels(List<PurchasingView> overseasChannels) {
        this.overseasChannels = overseasChannels;
    }
}
