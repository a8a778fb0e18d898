/*
 * Carries the inputs of a scene-based search: user type, default keyword, target and item ids, and
 * a cursor for paging with a page size.
 */
package com.brivavik.bizranking.network.request;

public class SearchByGuiderankSceneRequest {

    private Integer userType;
    private String defaultKeyword;
    private int scene;
    private Integer targetType;
    private String targetId;
    private String itemId;
    private String cursor;
    private int pageSize;

    /**
     * scene and pageSize are primitive ints and can never be null; the boxed and String arguments
     * may be null and are stored as passed.
     */
    public SearchByGuiderankSceneRequest(Integer userType, String defaultKeyword, int scene, Integer targetType, String targetId, String itemId, String cursor, int pageSize) {
        this.userType = userType;
        this.defaultKeyword = defaultKeyword;
        this.scene = scene;
        this.targetType = targetType;
        this.targetId = targetId;
        this.itemId = itemId;
        this.cursor = cursor;
        this.pageSize = pageSize;
    }
}
