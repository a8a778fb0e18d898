/*
 * Holds whether a flash product exists.
 */
package com.brivavik.bizranking.network.response;

public class HasFlashProductResponse {

    private boolean hasFlashProduct;

    public boolean isHasFlashProduct() {
        return hasFlashProduct;
    }
}
