/*
 * Describes a live-room author for display: the name, picture, buy-in and open ids, fan count,
 * live flag, average commission rate and the products listed in the room. The fan count is stored
 * as a nullable Long. getFansNum turns a null into 0, and both string formatters build on it.
 * isLive collapses the nullable flag to a plain boolean. The product list is returned as stored.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class TikTokLiveRoomDisplayView implements Serializable {
    private String authorBuyinId;
    private String authorName;
    private String authorPic;
    private String averageCommissionRate; // 平均佣金比例
    private Long fansNum;
    private Boolean isLive;
    private String openId;
    private int productCount;
    private List<TikTokLiveRoomProductItemView> products; // 直播间上车的所有商品列表

    public String getAuthorBuyinId() {
        return authorBuyinId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorPic() {
        return authorPic;
    }

    public String getAverageCommissionRate() {
        return averageCommissionRate;
    }

    /**
     * Counts below 10000 are printed as is, for example 9999 gives "9999". Larger counts are shown
     * in units of ten thousand with one decimal and a "w" suffix, so 123456 gives "12.3w".
     * String.format uses the default locale, so the decimal separator follows it.
     */
    public String getFansCountStr() {
        long fansCount = getFansNum();
        if (fansCount < 10000) {
            return String.valueOf(fansCount);
        } else {
            return String.format("%.1fw", (float)fansCount/10000.0f);
        }
    }

    /**
     * The Long is unboxed only after a null check, so a missing fan count gives 0.
     */
    public long getFansNum() {
        return fansNum == null ? 0 : fansNum;
    }

    /**
     * Uses the same threshold and scaling as getFansCountStr but ends with "万" instead of "w", so
     * 15000 gives "1.5万".
     */
    public String getFansNumStr() {
        long fansCount = getFansNum();
        String desc;
        if (fansCount < 10000) {
            desc = String.valueOf(fansCount);
        } else {
            desc = String.format("%.1f", (float)fansCount/10000.0f);
            desc += "万";
        }
        return desc;
    }

    public String getOpenId() {
        return openId;
    }

    public int getProductCount() {
        return productCount;
    }

    public List<TikTokLiveRoomProductItemView> getProducts() {
        return products;
    }

    /**
     * Objects.equals with true maps both null and false to false.
     */
    public boolean isLive() {
        return Objects.equals(isLive, true);
    }
}
