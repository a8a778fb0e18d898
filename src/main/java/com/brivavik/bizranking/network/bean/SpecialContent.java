/*
 * Holds one item of a special topic: display text, a name, a description, a photo and a remark, an
 * order string with its ordered title, a jump target, and an untyped viewObject with an integer
 * viewType.
 */
package com.brivavik.bizranking.network.bean;

public class SpecialContent {

    private String content;
    private String description;
    private String name;
    private String order;
    private String orderredTitle;
    private String photoUrl;
    private String remark;
    private String targetId;
    private int targetType;
    /**
     * Typed only as Object; readers must check and cast it before use.
     */
    private Object viewObject;
    private int viewType;

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getOrder() {
        return order;
    }

    public String getOrderredTitle() {
        return orderredTitle;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getRemark() {
        return remark;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public Object getViewObject() {
        return viewObject;
    }

    public int getViewType() {
        return viewType;
    }
}
