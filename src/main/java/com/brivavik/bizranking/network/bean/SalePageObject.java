/*
 * Holds one DiscountView together with one OperationEvent; both fields are set only by the
 * constructor, since the class has no setters, and are read back through getters.
 */
package com.brivavik.bizranking.network.bean;

/**
 * 类SalePageObject.java的实现描述：优惠页商品对象
 */
public class SalePageObject {
    private DiscountView discountView;
    private OperationEvent operationEvent;

    public SalePageObject(DiscountView discountView, OperationEvent operationEvent) {
        this.discountView = discountView;
        this.operationEvent = operationEvent;
    }

    public DiscountView getDiscountView() {
        return discountView;
    }

    public OperationEvent getOperationEvent() {
        return operationEvent;
    }
}
