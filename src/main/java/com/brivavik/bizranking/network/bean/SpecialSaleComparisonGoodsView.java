/*
 * Describes one goods item within a multi-goods comparison: prices, cashback, discount info, links
 * and several ids. BigDecimal amounts are narrowed to floats that read 0f when null. Ids, strings
 * and the boxed responsibleType and userType are returned unchanged and may be null. Only
 * hasMoreSkl is a primitive, reading false when never set.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;

/**
 * 特卖多商品比较维度下单个商品的视图信息
 */

public class SpecialSaleComparisonGoodsView {
    /** 返现金额 */
    private BigDecimal cashback;
    /** 折扣信息 */
    private DiscountInfo discountInfo;
    /** 商品促销价* */
    private BigDecimal finalDiscountPrice;
    /** bizranking 内部商品 ID */
    private Long goodsId;
    /** 商品标签 */
    private String goodsOneTag;
    /** 商品链接 */
    private String link;
    /** 商品原价 */
    private BigDecimal origPrice;
    /** 打开responsibleType对应端需要用这其中的内容 */
    private String responsibleId;
    /** 打开利益相关方的类型 */
    private Integer responsibleType;
    /** 是否有更多 skl */
    private boolean hasMoreSkl;
    /** 商品 ID * */
    private Long sklId;
    /** 商品的图片链接 */
    private String sklPhotoUrl;
    /** 商品的名称 */
    private String sklTitle;
    /** 商品的规格 ID */
    private Long specId;
    /** 商品的 spuId */
    private String spuId;
    /** 用户类型 */
    private Integer userType;

    /**
     * Null maps to 0f, so missing cashback is indistinguishable from zero cashback;
     * finalDiscountPrice and origPrice follow the same rule, so comparing those two floats cannot
     * reveal that one was absent.
     */
    public float getCashback() {
        return cashback==null?0f:cashback.floatValue();
    }

    public DiscountInfo getDiscountInfo() {
        return discountInfo;
    }

    public float getFinalDiscountPrice() {
        return finalDiscountPrice==null?0f:finalDiscountPrice.floatValue();
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsOneTag() {
        return goodsOneTag;
    }

    public String getLink() {
        return link;
    }

    public float getOrigPrice() {
        return origPrice==null?0f:origPrice.floatValue();
    }

    public String getResponsibleId() {
        return responsibleId;
    }

    public Integer getResponsibleType() {
        return responsibleType;
    }

    public Long getSklId() {
        return sklId;
    }

    public String getSklPhotoUrl() {
        return sklPhotoUrl;
    }

    public String getSklTitle() {
        return sklTitle;
    }

    public Long getSpecId() {
        return specId;
    }

    public String getSpuId() {
        return spuId;
    }

    /**
     * Unlike SearchOptionView and ManualOperationGoods, which map a null user type to -1, this
     * getter passes null through, so unboxing the result into an int throws NullPointerException
     * when the field is unset.
     */
    public Integer getUserType() {
        return userType;
    }

    public boolean isHasMoreSkl() {
        return hasMoreSkl;
    }

}
