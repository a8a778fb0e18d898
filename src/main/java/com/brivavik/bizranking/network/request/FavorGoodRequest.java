/*
 * Describes one good to favorite, covering its ids, link, title, cover image, price figures, sales
 * and comment counts, shop, target type and coupon time window, and is built through the nested
 * Builder. The constructor is private, so Builder.build is the only way to create one; each
 * builder setter stores one value and returns the same builder for chaining. Fields that are never
 * set keep Java defaults: null for the object types (userType, shopId and the strings) and zero
 * for the numeric primitives.
 */
package com.brivavik.bizranking.network.request;

public class FavorGoodRequest {

    private Integer userType;
    private long numIid;
    private String adzone;
    private String goodLink;
    private String goodTitle;
    private String goodCoverImageAddress;
    private float goodPrice;
    private float goodCouponOff;
    private float goodCashback;
    private int goodSales;
    private int goodCommentCount;
    private Long shopId;
    private String shopName;
    private int targetType;

    /**
     * Coupon start and end times as long values; the builder copies them over unchanged, and no
     * ordering between start and end is checked here.
     */
    private long couponStartTimeLong;
    private long couponEndTimeLong;

    // 京东券链接
    private String jingdongCouponUrl;

    /**
     * Copies every builder field one-to-one, so a later change to the builder does not alter a
     * request that was already built.
     */
    private FavorGoodRequest(Builder builder) {
        this.userType = builder.userType;
        this.numIid = builder.numIid;
        this.adzone = builder.adzone;
        this.goodLink = builder.goodLink;
        this.goodTitle = builder.goodTitle;
        this.goodCoverImageAddress = builder.goodCoverImageAddress;
        this.goodPrice = builder.goodPrice;
        this.goodCouponOff = builder.goodCouponOff;
        this.goodCashback = builder.goodCashback;
        this.goodSales = builder.goodSales;
        this.goodCommentCount = builder.goodCommentCount;
        this.shopId = builder.shopId;
        this.shopName = builder.shopName;
        this.targetType = builder.targetType;
        this.couponStartTimeLong = builder.couponStartTimeLong;
        this.couponEndTimeLong = builder.couponEndTimeLong;
        this.jingdongCouponUrl = builder.jingdongCouponUrl;
    }

    /**
     * Mutable accumulator that mirrors every request field; values can be set in any order and
     * overwritten before build is called.
     */
    public static final class Builder {
        private Integer userType;
        private long numIid;
        private String adzone;
        private String goodLink;
        private String goodTitle;
        private String goodCoverImageAddress;
        private float goodPrice;
        private float goodCouponOff;
        private float goodCashback;
        private int goodSales;
        private int goodCommentCount;
        private Long shopId;
        private String shopName;
        private int targetType;
        private long couponStartTimeLong;
        private long couponEndTimeLong;
        private String jingdongCouponUrl;

        public Builder() {
        }

        /**
         * userType is boxed, so leaving it unset or passing null leaves the request's field null
         * rather than 0.
         */
        public Builder userType(Integer val) {
            userType = val;
            return this;
        }

        public Builder numIid(long val) {
            numIid = val;
            return this;
        }

        public Builder adzone(String val) {
            adzone = val;
            return this;
        }

        public Builder goodLink(String val) {
            goodLink = val;
            return this;
        }

        public Builder goodTitle(String val) {
            goodTitle = val;
            return this;
        }

        public Builder goodCoverImageAddress(String val) {
            goodCoverImageAddress = val;
            return this;
        }

        /**
         * Price, coupon-off and cashback are floats stored exactly as given; no rounding or sign
         * check happens here.
         */
        public Builder goodPrice(float val) {
            goodPrice = val;
            return this;
        }

        public Builder goodCouponOff(float val) {
            goodCouponOff = val;
            return this;
        }

        public Builder goodCashback(float val) {
            goodCashback = val;
            return this;
        }

        public Builder goodSales(int val) {
            goodSales = val;
            return this;
        }

        public Builder goodCommentCount(int val) {
            goodCommentCount = val;
            return this;
        }

        /**
         * shopId is also boxed and stays null unless set, unlike numIid, which defaults to 0.
         */
        public Builder shopId(Long val) {
            shopId = val;
            return this;
        }

        public Builder shopName(String val) {
            shopName = val;
            return this;
        }

        public Builder targetType(int val) {
            targetType = val;
            return this;
        }

        public Builder couponStartTimeLong(long val) {
            couponStartTimeLong = val;
            return this;
        }

        public Builder couponEndTimeLong(long val) {
            couponEndTimeLong = val;
            return this;
        }

        public Builder jingdongCouponUrl(String val) {
            jingdongCouponUrl = val;
            return this;
        }

        /**
         * Each call creates a separate request from the builder's current values, so one builder
         * can produce several requests, for example one per changed price.
         */
        public FavorGoodRequest build() {
            return new FavorGoodRequest(this);
        }
    }
}
