/*
 * Holds a list of discount views named channels and returns the raw list, which may be null or
 * hold null entries.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;

import java.util.List;

public class CoverOptionMaterialLinkResponse {

    private List<DiscountView> channels;

    public List<DiscountView> getChannels() {
        return channels;
    }
}
