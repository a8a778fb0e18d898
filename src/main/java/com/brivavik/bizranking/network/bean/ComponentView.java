/*
 * Describes one page component: its type code, title, summary and images, a target given by type
 * and id, and a payload. The payload is untyped: componentItemViews is a list of Object and
 * componentObject a single Object, so readers must cast them themselves. Each field has a plain
 * getter and setter, and nothing here checks or derives a value.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

/**
 * Page 组件
 */
public class ComponentView {
    private String backgroundImage;
    private String componentId;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int componentType;
    /**
     * Elements are plain Object; callers cast each one to the type they expect.
     */
    private List<Object> componentItemViews;
    private String remark;
    private String summary;
    private String targetId;
    /**
     * Primitive int, so it reads 0 when never set, like componentType.
     */
    private int targetType;
    private String title;
    private String titleImage;
    /**
     * May be null when never set; no getter here substitutes a default.
     */
    private Object componentObject;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getComponentId() {
        return componentId;
    }

    public List<Object> getComponentItemViews() {
        return componentItemViews;
    }

    public Object getComponentObject() {
        return componentObject;
    }

    public int getComponentType() {
        return componentType;
    }

    public String getRemark() {
        return remark;
    }

    public String getSummary() {
        return summary;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public void setComponentItemViews(List<Object> componentItemViews) {
        this.componentItemViews = componentItemViews;
    }

    public void setComponentObject(Object componentObject) {
        this.componentObject = componentObject;
    }

    public void setComponentType(int componentType) {
        this.componentType = componentType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }
}
