/*
 * Holds a list of PurchasingChannel entries, the same element type SearchAllResponse carries; the
 * list is passed through by reference and may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.PurchasingChannel;

import java.util.List;

public class PurchasingChannelListResponse {
    private List<PurchasingChannel> purchasingChannels;

    public List<PurchasingChannel> getPurchasingChannels() {
        return purchasingChannels;
    }

    public void setPurchasingChannels(List<PurchasingChannel> purchasingChannels) {
        this.purchasingChannels = purchasingChannels;
    }
}
