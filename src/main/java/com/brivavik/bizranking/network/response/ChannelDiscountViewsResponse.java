/*
 * Holds a list of discount views and hands out a filtered copy of it.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;

import java.util.ArrayList;
import java.util.List;

public class ChannelDiscountViewsResponse {

    private List<DiscountView> channels;

    /**
     * Builds a new list on each call, so callers never get null or null entries. For example, [a,
     * null, b] yields [a, b], and a null field yields an empty list.
     */
    public List<DiscountView> getChannels() {
        List<DiscountView> discountViews = new ArrayList<>();
        if (channels != null && !channels.isEmpty()) {
            for (DiscountView discountView : channels) {
                if (discountView != null) {
                    discountViews.add(discountView);
                }
            }
        }
        return discountViews;
    }
}
