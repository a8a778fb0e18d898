/*
 * Wraps one integer scene value, set once by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class SceneRequest {
    private int scene;

    public SceneRequest(int scene) {
        this.scene = scene;
    }
}
