/*
 * Serializable holder of a banner image URL, readable through a getter with no setter.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class WeworkPromotionView implements Serializable {

    private String bannerImageUrl;

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }
}
