/*
 * Carries a single shop link string behind a read-only getter.
 */
package com.brivavik.bizranking.network.response;

public class ShopLinkResponse {

    private String shopLink;

    public String getShopLink() {
        return shopLink;
    }
}
