/*
 * Carries only the scene string, fixed once by its constructor.
 */
package com.brivavik.bizranking.network.request;

public class GetSpecialSaleScenePageRequest {
    String scene;

    public GetSpecialSaleScenePageRequest(String scene) {
        this.scene = scene;
    }
}
