/*
 * Extends ComparisonPlatformGoodsItemView with a nullable displayItemId, read through its getter.
 */
package com.brivavik.bizranking.network.bean;

public class EvaluationVideoGoodsItemView extends ComparisonPlatformGoodsItemView {

    private Integer displayItemId;

    public Integer getDisplayItemId() {
        return displayItemId;
    }
}
