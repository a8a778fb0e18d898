/*
 * Carries a product id plus four independent boolean flags: dislike of category, dislike of brand,
 * already read and already bought.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class AddDislikeProductRecordRequest {

    private String productId;
    private boolean dislikeCategory;
    private boolean dislikeBrand;
    private boolean hasRead;
    private boolean hasBought;

    /**
     * Flags are stored as given; no combination is checked, so all four may be false or true
     * together.
     */
    public AddDislikeProductRecordRequest(String productId, boolean dislikeCategory, boolean dislikeBrand, boolean hasRead, boolean hasBought) {
        this.productId = productId;
        this.dislikeCategory = dislikeCategory;
        this.dislikeBrand = dislikeBrand;
        this.hasRead = hasRead;
        this.hasBought = hasBought;
    }
}
