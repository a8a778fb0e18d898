/*
 * Describes one product in a live room: a title and cover, the unit price, the live-room price,
 * the cashback amount, the available coupons and two flags. Prices are held as BigDecimal. The
 * getters convert them to double and turn null into 0, and getSubsidizedPrice combines two of
 * them. The coupon entries are kept in the nested AvailableCouponsItem type.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class TikTokLiveRoomProductItemView implements Serializable {

    private BigDecimal cashbackAmount; // 佣金额度
    private BigDecimal liveRoomPrice; // 直播间价格
    private BigDecimal price; // 单价
    private Long productId; // 商品ID
    private String title; // 商品标题
    private String cover; // 商品封面
    private List<AvailableCouponsItem> availableCoupons;
    private boolean isExplaining;
    private boolean hasGivenProduct;

    public List<AvailableCouponsItem> getAvailableCoupons() {
        return availableCoupons;
    }

    /**
     * Converting to double can lose exact decimal digits that the BigDecimal held.
     */
    public double getCashbackAmount() {
        return cashbackAmount == null ? 0 : cashbackAmount.doubleValue();
    }

    public String getCover() {
        return cover;
    }

    public double getLiveRoomPrice() {
        return liveRoomPrice == null ? 0.0 : liveRoomPrice.doubleValue();
    }

    public double getPrice() {
        return price == null ? 0.0 : price.doubleValue();
    }

    public Long getProductId() {
        return productId;
    }

    /**
     * Live-room price minus cashback, for example 99.9 - 10.5 gives about 89.4 in double
     * arithmetic. Both inputs default to 0 when missing, so a missing live-room price with a
     * cashback of 5 gives -5.0. The unit price is not used here.
     */
    public double getSubsidizedPrice() {
        double cashback = getCashbackAmount();
        return getLiveRoomPrice() - cashback;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExplaining() {
        return isExplaining;
    }

    public boolean isHasGivenProduct() {
        return hasGivenProduct;
    }

    /**
     * One coupon offered on the product: a nullable type code and two descriptive texts, all
     * read-only.
     */
    public static class AvailableCouponsItem implements Serializable {
        private Integer couponType;
        private String discountDesc;
        private String typeDesc;

        public Integer getCouponType() {
            return couponType;
        }

        public String getDiscountDesc() {
            return discountDesc;
        }

        public String getTypeDesc() {
            return typeDesc;
        }
    }
}
