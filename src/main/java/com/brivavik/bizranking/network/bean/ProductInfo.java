/*
 * A serializable product entry with pricing, pictures, purchase channels, discounts and user
 * flags. Several getters turn nullable or string fields into primitives with 0 defaults. The
 * purchasing channel list is filtered on each read, and canBuy depends on that filtered view, not
 * on the raw field. The search keyword falls back to the product name.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductInfo implements Serializable{
    private String brandId;
    private String categoryName;
    private String desc;
    /**
     * Nullable ids and positions are kept as boxed types so an absent value stays null until a
     * getter maps it.
     */
    private Integer faceListItemId;
    /**
     * Kept as a string. Use getFloatMinPrice for a number and isHaveMinPrice to test whether it is
     * present.
     */
    private String minPrice;
    private String name;
    private List<String> pictures;
    private String productId;
    private Integer productSeq;
    private String rankingId;
    private Integer seq;
    private Double suggestPrice;
    private String summary;
    private List<PurchasingChannel> purchasingChannels;
    private List<DiscountView> discounts;
    private String searchKeyword;
    /**
     * auth and star have setters for local updates, while recommendModel is read-only.
     */
    private boolean auth;
    private boolean star;
    private boolean recommendModel;

    /**
     * True only if at least one channel survives the filter in getPurchasingChannels. The filtered
     * list is built twice per call.
     */
    public boolean canBuy(){
        return getPurchasingChannels()!=null&&getPurchasingChannels().size()>0;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDesc() {
        return desc;
    }

    public List<DiscountView> getDiscounts() {
        return discounts;
    }

    public Integer getFaceListItemId() {
        return faceListItemId;
    }

    public String getName() {
        return name;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public String getProductId() {
        return productId;
    }

    public Integer getProductSeq() {
        return productSeq;
    }

    /**
     * Builds a new list on each call and never returns null: a null field gives an empty list.
     */
    public List<PurchasingChannel> getPurchasingChannels() {
        List<PurchasingChannel> purchasingChannelList = new ArrayList<>();
        if (purchasingChannels!=null){
            for (PurchasingChannel purchasingChannel : purchasingChannels) {
                // Skips a channel only when its tkRate is non-null and equals 0 as a float.
                // Channels with a null tkRate or a nonzero rate, such as 1.5, are kept. Each
                // element must be non-null, and tkRate must convert to a float.
                if(purchasingChannel.getTkRate()!=null&&Float.valueOf(purchasingChannel.getTkRate())==0){
                    continue;
                }
                purchasingChannelList.add(purchasingChannel);
            }
        }
        return purchasingChannelList;
    }

    public String getRankingId() {
        return rankingId;
    }

    /**
     * Uses searchKeyword unless it is null or empty, in which case name is returned, which may
     * itself be null.
     */
    public String getSearchKeyword(){
        if(!TextUtils.isEmpty(searchKeyword)){
            return searchKeyword;
        } else{
            return name;
        }
    }

    /**
     * A missing seq reads as 0. setSeq always stores a boxed value.
     */
    public int getSeq() {
        return seq == null ? 0 : seq;
    }

    /**
     * A missing suggested price reads as 0.
     */
    public double getSuggestPrice() {
        return suggestPrice == null ? 0 : suggestPrice;
    }

    public String getSummary() {
        return summary;
    }

    public boolean isAuth() {
        return auth;
    }

    public boolean isRecommendModel() {
        return recommendModel;
    }

    public boolean isStar() {
        return star;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDiscounts(List<DiscountView> discounts) {
        this.discounts = discounts;
    }

    public void setFaceListItemId(Integer faceListItemId) {
        this.faceListItemId = faceListItemId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRankingId(String rankingId) {
        this.rankingId = rankingId;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setStar(boolean star) {
        this.star = star;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getMinPrice() {
        return minPrice;
    }

    /**
     * 没有最低价时为0
     */
    public float getFloatMinPrice() {
        // Non-empty text must be numeric, or Float.parseFloat throws NumberFormatException. For
        // example, "12.50" gives 12.5f.
        return TextUtils.isEmpty(minPrice) ? 0 : Float.parseFloat(minPrice);
    }

    /**
     * Separates an absent price from a real "0", which getFloatMinPrice would report identically
     * as 0.
     */
    public boolean isHaveMinPrice() {
        return !TextUtils.isEmpty(minPrice);
    }
}
