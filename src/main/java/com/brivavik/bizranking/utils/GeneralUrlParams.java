/*
 * Carries the inputs for generating a goods link: target, user type, original link, coupon link,
 * product id, per-type placement ids and cashback. Instances come only from the nested Builder,
 * whose build hands each collected value to the private constructor, leaving unset values null.
 * GeneratePlatformGoodsUrlManager reads them in generateUrl to choose and call a link generator.
 */
package com.brivavik.bizranking.utils;

public class GeneralUrlParams {

    /**
     * Boxed types let an unset value stay null; generateUrl relies on a null user type to derive
     * one from the link.
     */
    private Float cashback;

    private String couponUrl;

    private Long jdPositionId;

    private String kuaishouAdzoneId;

    private String link;

    private String pddAdzoneId;

    private String spuId;

    private String suningPositionId;

    private String targetId;

    private Integer targetType;

    private Long tbAdzoneId;

    private Integer userType;

    private String wphChanTag;

    private Integer responsibleType;

    private String responsibleId;

    private String kaolaAdzoneId;

    private Long sklId;

    private Long specId;

    private Long comparisonGoodsId;

    /**
     * Argument order must match the call in build, since several neighbouring parameters share a
     * type and a swap would still compile.
     */
    private GeneralUrlParams(
            Integer targetType,
            String targetId,
            Integer userType,
            String link,
            String couponUrl,
            String spuId,
            Long tbAdzoneId,
            Long jdPositionId,
            String pddAdzoneId,
            String suningPositionId,
            String wphChanTag,
            String kuaishouAdzoneId,
            Float cashback,
            Integer responsibleType,
            String responsibleId,
            String kaolaAdzoneId,
            Long sklId,
            Long specId,
            Long comparisonGoodsId) {
        this.targetType = targetType;
        this.targetId = targetId;
        this.userType = userType;
        this.link = link;
        this.couponUrl = couponUrl;
        this.spuId = spuId;
        this.tbAdzoneId = tbAdzoneId;
        this.jdPositionId = jdPositionId;
        this.pddAdzoneId = pddAdzoneId;
        this.suningPositionId = suningPositionId;
        this.wphChanTag = wphChanTag;
        this.kuaishouAdzoneId = kuaishouAdzoneId;
        this.cashback = cashback;
        this.responsibleType = responsibleType;
        this.responsibleId = responsibleId;
        this.kaolaAdzoneId = kaolaAdzoneId;
        this.sklId = sklId;
        this.specId = specId;
        this.comparisonGoodsId = comparisonGoodsId;
    }

    /**
     * Unboxes with 0 for an unset cashback, so callers always get a number, and 0 cannot be told
     * apart from unset.
     */
    public float getCashback() {
        return cashback == null ? 0 : cashback;
    }

    /**
     * Passed as the coupon link to the generators for user types 101 and 102.
     */
    public String getCouponUrl() {
        return couponUrl;
    }

    /**
     * Read only for user type 101.
     */
    public Long getJdPositionId() {
        return jdPositionId;
    }

    /**
     * Read only for user type 110, together with the spu id.
     */
    public String getKuaishouAdzoneId() {
        return kuaishouAdzoneId;
    }

    /**
     * When the user type is null, generateUrl derives the type from this link; it is also the
     * fallback link every callback opens.
     */
    public String getLink() {
        return link;
    }

    /**
     * Read only for user type 106, inside the request handed to PurchasingClickUtil.
     */
    public String getPddAdzoneId() {
        return pddAdzoneId;
    }

    /**
     * For user type 110 it must parse as a long; for 0 and 1 a non-empty value plus a tb adzone id
     * selects coupon conversion; for 101 it replaces an empty link.
     */
    public String getSpuId() {
        return spuId;
    }

    /**
     * Read only for user type 102.
     */
    public String getSuningPositionId() {
        return suningPositionId;
    }

    /**
     * Sent with targetType to the order-marking and generator calls; for types 0 and 1, an empty
     * id skips order marking after a failed coupon conversion.
     */
    public String getTargetId() {
        return targetId;
    }

    public Integer getTargetType() {
        return targetType;
    }

    /**
     * Non-null, with a non-empty spu id, selects coupon conversion for user types 0 and 1.
     */
    public Long getTbAdzoneId() {
        return tbAdzoneId;
    }

    /**
     * Null means the manager looks the type up from the link; a type of -1 there opens the link
     * without login.
     */
    public Integer getUserType() {
        return userType;
    }

    /**
     * Read only for user type 103.
     */
    public String getWphChanTag() {
        return wphChanTag;
    }

    /**
     * Collects values one at a time; each setter returns the builder for chaining, the last call
     * for a field wins, and passing null clears a value set earlier.
     */
    public static final class Builder {
        private Float cashback;

        private String couponUrl;

        private Long jdPositionId;

        private String kuaishouAdzoneId;

        private String link;

        private String pddAdzoneId;

        private String spuId;

        private String suningPositionId;

        private String targetId;

        private Integer targetType;

        private Long tbAdzoneId;

        private Integer userType;

        private String wphChanTag;

        private Integer responsibleType;

        private String responsibleId;

        private String kaolaAdzoneId;

        private Long sklId;

        private Long specId;

        private Long comparisonGoodsId;

        /**
         * Reads the current values on each call, so one builder can produce several objects and
         * later setter calls do not change objects already built.
         */
        public GeneralUrlParams build() {
            return new GeneralUrlParams(targetType, targetId, userType, link, couponUrl, spuId, tbAdzoneId, jdPositionId, pddAdzoneId, suningPositionId, wphChanTag, kuaishouAdzoneId, cashback, responsibleType, responsibleId, kaolaAdzoneId, sklId, specId, comparisonGoodsId);
        }

        public Builder cashback(Float cashback) {
            this.cashback = cashback;
            return this;
        }

        public Builder couponUrl(String couponUrl) {
            this.couponUrl = couponUrl;
            return this;
        }

        public Builder jdPositionId(Long jdPositionId) {
            this.jdPositionId = jdPositionId;
            return this;
        }

        public Builder kuaishouAdzoneId(String kuaishouAdzoneId) {
            this.kuaishouAdzoneId = kuaishouAdzoneId;
            return this;
        }

        public Builder link(String link) {
            this.link = link;
            return this;
        }

        public Builder pddAdzoneId(String pddAdzoneId) {
            this.pddAdzoneId = pddAdzoneId;
            return this;
        }

        public Builder spuId(String spuId) {
            this.spuId = spuId;
            return this;
        }

        public Builder suningPositionId(String suningPositionId) {
            this.suningPositionId = suningPositionId;
            return this;
        }

        public Builder targetId(String targetId) {
            this.targetId = targetId;
            return this;
        }

        public Builder targetType(Integer targetType) {
            this.targetType = targetType;
            return this;
        }

        public Builder tbAdzoneId(Long tbAdzoneId) {
            this.tbAdzoneId = tbAdzoneId;
            return this;
        }

        public Builder userType(Integer userType) {
            this.userType = userType;
            return this;
        }

        public Builder wphChanTag(String wphChanTag) {
            this.wphChanTag = wphChanTag;
            return this;
        }

        public Builder responsibleType(Integer responsibleType) {
            this.responsibleType = responsibleType;
            return this;
        }

        public Builder responsibleId(String responsibleId) {
            this.responsibleId = responsibleId;
            return this;
        }

        public Builder kaolaAdzoneId(String kaolaAdzoneId) {
            this.kaolaAdzoneId = kaolaAdzoneId;
            return this;
        }

        public Builder sklId(Long sklId) {
            this.sklId = sklId;
            return this;
        }

        public Builder specId(Long specId) {
            this.specId = specId;
            return this;
        }

        public Builder comparisonGoodsId(Long comparisonGoodsId) {
            this.comparisonGoodsId = comparisonGoodsId;
            return this;
        }
    }
}
