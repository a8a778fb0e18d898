/*
 * Sends a category id together with a primitive scene type; SceneType offers the scene constants
 * to pass as that type.
 */
package com.brivavik.bizranking.network.request;

public class GetWeworkCategoryPromotionInfoRequest {
    private int categorySceneType;
    private String categoryId;

    public GetWeworkCategoryPromotionInfoRequest(int categorySceneType, String categoryId) {
        this.categorySceneType = categorySceneType;
        this.categoryId = categoryId;
    }

    /**
     * PRODUCT_RANKING and COMMODITY_SEARCH are 1 and 2, so with BRAND_RANKING at 0 each scene maps
     * to a different int.
     */
    public static class SceneType {
        public static int PRODUCT_RANKING = 1;
        public static int COMMODITY_SEARCH = 2;
        // left at the default value 0
        public static int BRAND_RANKING;
    }
}
