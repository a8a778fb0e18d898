/*
 * Asks for one page of discounts for an option id within a scene. All four values are primitive
 * ints, so none of them can be null.
 */
package com.brivavik.bizranking.network.request;

public class SearchDiscountByOptionIdRequest {

    private int optionId;

    private int page;

    private int size;

    private int scene;

    public SearchDiscountByOptionIdRequest(int optionId, int page, int size, int scene) {
        this.optionId = optionId;
        this.page = page;
        this.size = size;
        this.scene = scene;
    }
}
