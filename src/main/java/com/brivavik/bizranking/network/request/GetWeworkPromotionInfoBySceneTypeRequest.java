/*
 * Holds one boxed scene type, fixed at construction and possibly null.
 */
package com.brivavik.bizranking.network.request;

public class GetWeworkPromotionInfoBySceneTypeRequest {
    private Integer sceneType;

    public GetWeworkPromotionInfoBySceneTypeRequest(Integer sceneType) {
        this.sceneType = sceneType;
    }
}
