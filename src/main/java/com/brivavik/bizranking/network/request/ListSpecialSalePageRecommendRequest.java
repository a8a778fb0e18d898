/*
 * Paging request for one scene code, with offset then limit.
 */
package com.brivavik.bizranking.network.request;

public class ListSpecialSalePageRecommendRequest {

    /**
     * Named scene codes callers can pass as the first constructor argument; the constructor
     * accepts any other int too.
     */
    public static final int SCENE_JD_SPIKE = 26;
    public static final int SCENE_JD_BUY_TOGETHER = 27;
    public static final int SCENE_DOUBLE_NINE_SALE = 28;

    private int scene;
    private int limit;
    private int offset;

    public ListSpecialSalePageRecommendRequest(int scene, int offset, int limit) {
        this.scene = scene;
        this.offset = offset;
        this.limit = limit;
    }
}
