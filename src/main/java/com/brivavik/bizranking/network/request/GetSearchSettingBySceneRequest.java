/*
 * Asks by scene and target type, both primitive ints, plus a string target id; all three are set
 * once in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class GetSearchSettingBySceneRequest {
    private int scene;
    private int targetType;
    private String targetId;

    public GetSearchSettingBySceneRequest(int scene, int targetType, String targetId) {
        this.scene = scene;
        this.targetType = targetType;
        this.targetId = targetId;
    }
}
