/*
 * Wraps one recommended item as an untyped Object target with its string id and boxed type, all
 * returned unchanged and possibly null.
 */
package com.brivavik.bizranking.network.bean;

/**
 * 特卖页面的精选数据展示
 */

public class SpecialSalePageRecommendedItemWrapView {
    /** 详细数据 */
    private Object target;
    /** 目标ID */
    private String targetId;
    /** 目标类型 */
    private Integer targetType;

    public Object getTarget() {
        return target;
    }

    public String getTargetId() {
        return targetId;
    }

    public Integer getTargetType() {
        return targetType;
    }
}
