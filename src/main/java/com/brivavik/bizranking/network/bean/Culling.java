/*
 * Holds one product-culling step: a title, an int target type and the product it concerns, with a
 * getter and setter for each field.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

/**
 * @Description 商品筛选淘汰环节
 */
public class Culling implements Serializable{
    private String title;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int targetType;
    private ProductInfo productInfo;

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTitle() {
        return title;
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
