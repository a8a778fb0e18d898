/*
 * Extends the shared goods item with copywriting text and the staff member attached to it, and is
 * the element type of ComparisonResponseView's recommended goods list.
 */
package com.brivavik.bizranking.network.bean;

public class ComparisonResponsePlatformGoodsItem extends ComparisonPlatformGoodsItemView {

    private String goodsCopywriting;
    private SimpleEditorView staff;

    public String getGoodsCopywriting() {
        return goodsCopywriting;
    }

    public SimpleEditorView getStaff() {
        return staff;
    }
}
