/*
 * Holds one discounted product listing and derives display strings and numbers from its nullable
 * price fields. Boxed and BigDecimal amounts read as 0 when null through getFloatActPrice,
 * getFloatOrgPrice, getCashback, getPresaleOff and getCrossStoreOff, and the formatted getters and
 * net-price methods build on those readers. Item ids come from itemIdText first and goodsId
 * second. Tags are filtered on every read, and instances sort by activity price minus member
 * cashback.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DiscountView implements Serializable, Comparable<DiscountView> {
    private List<String> tags; //优惠标签
    private String nick;
    private String title;
    private String shortTitle; //标题
    private String couponUrl;
    private String rankingId; //ID
    private String itemKey;
    private boolean bybt;
    private Boolean self;
    private String goodsId;
    private String itemIdText;
    private String link;
    private String catLeafName;
    private Long shopId;
    private Float actPrice; //活动价
    private Float origPrice; //原价
    /**
     * Read only by getWriteOffPrice, and only when positive; otherwise origPrice stands in.
     */
    private Float writeOffPrice;
    private BigDecimal crossStoreOff;
    private String crossStoreInfo;
    private Float off; //优惠额度
    private String photoUrl;
    private List<String> smallImages;
    private String summary; //描述
    private int targetType;
    private String volumeText;
    private long volume; //销量
    private int commentCount;
    private double goodCommentsShare;    //商品好评率
    private Integer seq; //序号
    private String categoryName;
    private Long catLeafId;
    private String targetId;
    private String discountRatio;
    private BigDecimal presaleOff;
    private long presaleStartTime;
    private long presaleEndTime;
    private BigDecimal presaleDeposit;
    //用户身份类型
    private Integer userType;
    private int platformType;
    private String jdAdZoneId;
    private String externalBrandName;
    private float memberCashback;
    private long startTime;
    private long endTime;
    private String spuId;
    private String skuId;
    private String merchantId;
    private String platformCategoryId;
    private String subTitle;
    private boolean supportAddShoppingCart;
    private float threshold; //优惠券门槛
    private int filterItemId;
    private String brandId;

    /**
     * Starts from the activity price, or the original price when the activity price is 0 or null,
     * then subtracts member cashback, the presale discount and the cross-store discount. Example:
     * actPrice null, origPrice 100, cashback 5, presaleOff 10 and crossStoreOff 0 give 85 before
     * PlatformUtil.subZeroAndDot formats it.
     */
    public String getActPriceAfterCashback() {
        float priceFloat = getFloatActPrice() == 0 ? getFloatOrgPrice() : getFloatActPrice();
        return PlatformUtil.subZeroAndDot(priceFloat - getCashback() - getPresaleOff() - getCrossStoreOff());
    }

    public float getCashback() {
        return this.memberCashback;
    }

    public Long getCatLeafId() {
        return catLeafId;
    }

    public String getCatLeafName() {
        return catLeafName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public String getCrossStoreInfo() {
        return crossStoreInfo;
    }

    /**
     * The BigDecimal is narrowed to float, so very precise amounts lose digits; null counts as no
     * discount.
     */
    public float getCrossStoreOff() {
        if (crossStoreOff == null) {
            return 0.0F;
        }
        return crossStoreOff.floatValue();
    }

    /**
     * Gives the discount on a ten-point scale: 80 over 100 gives 8.0 before
     * PlatformUtil.keepOneDemical. Returns an empty string when either price is 0 or null. The
     * zero checks also keep the unboxing of actPrice and origPrice from hitting null.
     */
    public String getDiscount() {
        if (getFloatOrgPrice() != 0 && getFloatActPrice() != 0) {
            float discount = actPrice / origPrice * 10;
            return PlatformUtil.keepOneDemical(discount);
        } else {
            return "";
        }
    }

    /**
     * Treats discountRatio as a fraction and multiplies it by ten, so "0.85" yields about 8.5,
     * formatted by subZeroAndDot and suffixed with 折. The null check comes first because
     * Float.parseFloat(null) throws NullPointerException, which the catch would not handle.
     */
    public String getDiscountRatio() {
        if (this.discountRatio == null) {
            return null;
        }
        float value;
        try {
            value = Float.parseFloat(this.discountRatio);
            return String.format("%s折", PlatformUtil.subZeroAndDot(value * 10));
        } catch (NumberFormatException e) {
            return this.discountRatio;
        }
    }

    public String getExternalBrandName() {
        return externalBrandName;
    }

    public float getFloatActPrice() {
        return actPrice == null ? 0 : actPrice.floatValue();
    }

    /**
     * Numeric twin of getDiscount; returns 10, meaning no discount on the ten-point scale, when
     * either price is missing or 0.
     */
    public float getFloatDiscount() {
        if (getFloatOrgPrice() != 0 && getFloatActPrice() != 0) {
            return actPrice / origPrice * 10;
        } else {
            return 10;
        }
    }

    public float getFloatOff() {
        return off == null ? 0 : off.floatValue();
    }

    public float getFloatOrgPrice() {
        return origPrice == null ? 0 : origPrice.floatValue();
    }

    public double getGoodCommentsShare() {
        return this.goodCommentsShare;
    }

    public String getGoodsId() {
        return this.goodsId;
    }

    /**
     * A non-empty itemIdText wins; otherwise goodsId is returned, which may be null.
     */
    public String getItemId() {
        if (!TextUtils.isEmpty(this.itemIdText)) {
            return this.itemIdText;
        }

        return goodsId;
    }

    public String getItemKey() {
        return this.itemKey;
    }

    public String getJdAdZoneId() {
        return jdAdZoneId;
    }

    public String getLink() {
        return link;
    }

    /**
     * Uses the same precedence as getItemId, but a non-numeric itemIdText returns 0 at once
     * without falling back to goodsId. A result of 0 also means there is no parsable id.
     */
    public long getLongItemId() {
        if (!TextUtils.isEmpty(this.itemIdText)) {
            try {
                return Long.parseLong(this.itemIdText);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        if (!TextUtils.isEmpty(goodsId)) {
            try {
                return Long.parseLong(goodsId);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        return 0;
    }

    public String getNick() {
        return nick;
    }

    /**
     * A null off yields the literal "0.0" without passing through the formatters.
     */
    public String getOff() {
        if (this.off == null) {
            return "0.0";
        } else {
            return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(this.off.floatValue()));
        }
    }

    public String getPhotoUrl() {
        return this.photoUrl;
    }

    public int getPlatformType() {
        return this.platformType;
    }

    public float getPresaleDeposit() {
        return presaleDeposit == null ? 0.0F : presaleDeposit.floatValue();
    }

    public long getPresaleEndTime() {
        return presaleEndTime;
    }

    public float getPresaleOff() {
        return presaleOff == null ? 0.0F : presaleOff.floatValue();
    }

    public String getRankingId() {
    	return this.rankingId;
    }
    public boolean getSelf() {
        return self == null ? false : self.booleanValue();
    }

    public int getSeq() {
        return seq == null ? 0 : seq;
    }

    public Long getShopId() {
        return this.shopId;
    }

    public String getShortTitle() {
        return this.shortTitle;
    }

    public List<String> getSmallImages() {
        return this.smallImages;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Builds a new list on each call and drops null and empty tags, so callers get a non-null list
     * they can modify without touching the field.
     */
    public List<String> getTags() {
    	List<String> visibleTags = new ArrayList<>();

    	if (tags == null || tags.isEmpty()) {
    		return visibleTags;
	    }

	    for (String tag: this.tags) {
		    if (!TextUtils.isEmpty(tag)) {
			    visibleTags.add(tag);
		    }
	    }
        return visibleTags;
    }

    public String getTargetId() {
		return targetId;
	}

	public int getTargetType() {
    	return this.targetType;
    }

    public String getTitle() {
        return this.title;
    }

    public int getUserType() {
        return userType == null ? -1 : userType;
    }

    public long getVolume() {
        return this.volume;
    }

	/**
	 * Numeric counts of 10000 or more are shown in units of 万 using integer division: "25000"
	 * gives "2万+" and "19999" gives "1万+". Smaller numbers and non-numeric text pass through
	 * unchanged.
	 */
	public String getVolumeText() {
		if (!BizrankingTextUtil.isNumber(this.volumeText)) {
			return this.volumeText;
		}

		try {
			int volume = Integer.parseInt(volumeText);

			if (volume < 10000) {
				return volumeText;
			} else {
				int wan = volume / 10000;

				return String.format("%d万+", wan);
			}
		} catch (NumberFormatException e) {
			// Falls back to the raw text when Integer.parseInt rejects it, for example a value
			// beyond int range.
			return this.volumeText;
		}
	}

    /**
     * Uses writeOffPrice only when it is positive; 0 or null falls back to origPrice, and then to
     * 0.
     */
    public float getWriteOffPrice() {
        if (writeOffPrice != null && writeOffPrice > 0) {
            return writeOffPrice;
        }

        return origPrice == null ? 0 : origPrice;
    }

    public boolean isBybt() {
        return this.bybt;
    }

    /**
     * Requires both a non-empty description and a positive amount.
     */
    public boolean isCrossStoreOff() {
        return !TextUtils.isEmpty(crossStoreInfo) && getCrossStoreOff() > 0.0F;
    }

    /**
     * Presale applies only when presaleOff is positive and the current time lies inside the
     * half-open window [presaleStartTime, presaleEndTime). The times are compared directly with
     * System.currentTimeMillis().
     */
    public boolean isPresaleValid() {
        long cTime = System.currentTimeMillis();
        return getPresaleOff() > 0 && presaleStartTime <= cTime && cTime < presaleEndTime;
    }

    /**
     * Looks for an exact match in the filtered tag list, which getTags rebuilds on each call.
     */
    public boolean isTagsContainBaiyibutie() {
        return getTags().contains("百亿补贴");
    }

    public void setActPrice(Float actPrice) {
        this.actPrice = actPrice;
    }

    /**
     * Writes memberCashback, which getCashback, getCashbackStr, getActPriceAfterCashback and
     * compareTo read.
     */
    public void setCashback(float cashback) {
        this.memberCashback = cashback;
    }

    public void setItemIdText(String itemIdText) {
        this.itemIdText = itemIdText;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setOff(Float off) {
        this.off = off;
    }

    public void setOrigPrice(Float origPrice) {
        this.origPrice = origPrice;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setSmallImages(List<String> smallImages) {
        this.smallImages = smallImages;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    /**
     * Formatted like getOff: two decimals with trailing zeros stripped, "0.0" when absent.
     */
    public String getActPrice() {
        if (this.actPrice == null) {
            return "0.0";
        } else {
            return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(this.actPrice.floatValue()));
        }
    }

    /**
     * Same null handling as getActPrice: returns "0.0" when absent.
     */
    public String getOrigPrice() {
        if (this.origPrice == null) {
            return "0.0";
        } else {
            return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(this.origPrice.floatValue()));
        }
    }

    public String getCashbackStr() {
        return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(this.memberCashback));
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getSpuId() {
        return spuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPlatformCategoryId() {
        return platformCategoryId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public boolean isSupportAddShoppingCart() {
        return supportAddShoppingCart;
    }

    /**
     * threshold is a primitive, so an unset value is formatted as 0 rather than reported as
     * absent.
     */
    public String getThreshold() {
        return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(this.threshold));
    }

    public int getFilterItemId() {
        return filterItemId;
    }

    public String getBrandId() {
        return brandId;
    }

	/**
	 * Orders ascending by activity price minus cashback. Unlike getActPriceAfterCashback, it does
	 * not fall back to origPrice or subtract the presale and cross-store discounts, so a null
	 * actPrice sorts as 0 minus cashback.
	 */
	@Override
	public int compareTo(DiscountView that) {
   	float priceAfterCashback = this.getFloatActPrice() - this.getCashback();
		float priceAfterCashbackOther = that.getFloatActPrice() - that.getCashback();

		// Float.compare gives a total order that includes NaN, so sorting sees consistent results.
		return Float.compare(priceAfterCashback, priceAfterCashbackOther);
	}
}
