/*
 * Serializable request describing one goods item to compare, built through the nested Builder and
 * then adjustable through a few setters. Callers chain Builder methods, each storing one value and
 * returning the same Builder, then call create(), which copies every builder field into a new
 * instance. Values never set stay null, or 0 for entryType. After creation only entryType,
 * goodsImage, goodsTitle, specId and specifications can be changed; the other eight fields are
 * fixed.
 */
package com.brivavik.bizranking.network.request;

import java.io.Serializable;
import java.math.BigDecimal;

public class ComparisonRequest implements Serializable {
    private Integer userType;
    private String merchantId;
    private String goodsTitle;
    private String skuId;
    private String spuId;
    private String link;
    private String specifications;
    private String remark;
    private BigDecimal goodsPrice;
    private String goodsImage;
    private String goodsMerchantNick;
    private Long specId;
    private int entryType;

    /**
     * Setters exist for only these five fields, so a built request can be patched without
     * rebuilding it through the Builder.
     */
    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public void setSpecId(Long specId) {
        this.specId = specId;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    /**
     * Private so that instances come only from Builder.create(); values are copied without checks,
     * so null ids or a null price pass straight through.
     */
    private ComparisonRequest(Builder builder) {
        userType = builder.userType;
        merchantId = builder.merchantId;
        goodsTitle = builder.goodsTitle;
        skuId = builder.skuId;
        spuId = builder.spuId;
        link = builder.link;
        specifications = builder.specifications;
        remark = builder.remark;
        goodsPrice = builder.goodsPrice;
        goodsImage = builder.goodsImage;
        goodsMerchantNick = builder.goodsMerchantNick;
        specId = builder.specId;
        entryType = builder.entryType;
    }

    /**
     * Mutable and reusable: create() may be called more than once, and because every field holds
     * an immutable value or a primitive, each call snapshots the current values and later builder
     * calls leave earlier requests unchanged.
     */
    public static class Builder {
        private String goodsTitle;
        private Integer userType;
        private String skuId;
        private String spuId;
        private String link;
        private String specifications;
        private String remark;
        private BigDecimal goodsPrice;
        private String goodsImage;
        private String goodsMerchantNick;
        private Long specId;
        /**
         * Primitive int, so an unset entryType reaches the request as 0 rather than null.
         */
        private int entryType;
        private String merchantId;

        public ComparisonRequest create() {
            return new ComparisonRequest(this);
        }

        public Builder entryType(int val) {
            entryType = val;
            return this;
        }

        public Builder goodsImage(String val) {
            goodsImage = val;
            return this;
        }

        public Builder goodsMerchantNick(String val) {
            goodsMerchantNick = val;
            return this;
        }

        public Builder goodsPrice(BigDecimal val) {
            goodsPrice = val;
            return this;
        }

        public Builder goodsTitle(String val) {
            goodsTitle = val;
            return this;
        }

        public Builder link(String val) {
            link = val;
            return this;
        }

        public Builder merchantId(String val) {
            merchantId = val;
            return this;
        }

        public Builder remark(String val) {
            remark = val;
            return this;
        }

        public Builder skuId(String val) {
            skuId = val;
            return this;
        }

        public Builder specId(Long val) {
            specId = val;
            return this;
        }

        public Builder specifications(String val) {
            specifications = val;
            return this;
        }

        public Builder spuId(String val) {
            spuId = val;
            return this;
        }

        public Builder userType(Integer val) {
            userType = val;
            return this;
        }
    }
}
