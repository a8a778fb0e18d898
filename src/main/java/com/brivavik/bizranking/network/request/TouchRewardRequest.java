/*
 * Wraps one int scene code, assigned only by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class TouchRewardRequest {

    private int scene;

    public TouchRewardRequest(int scene) {
        this.scene = scene;
    }
}
