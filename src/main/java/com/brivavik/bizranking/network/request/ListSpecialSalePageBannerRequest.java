/*
 * Request body wrapping one int tab type, set at construction.
 */
package com.brivavik.bizranking.network.request;

public class ListSpecialSalePageBannerRequest {

    private int tabType;

    public ListSpecialSalePageBannerRequest(int tabType) {
        this.tabType = tabType;
    }
}
