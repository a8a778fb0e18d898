/*
 * Serializable result for a goods link: shop and goods details, per-item entries and three
 * discount lists. Reads of the item list always return a fresh list with the nulls removed, and
 * getMinPriceItem builds on that. Brand data is read through the optional label object.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FetchedGoodsInfo implements Serializable {
    private Integer userType;
    private String link;
    private String spuId;
    private String shopId;
    private String shopName;
    private String photoUrl;
    private String title;
    private String miniMumPrice;
    private String skuId;
    private LabelInfo label;
    private List<GoodsItemInfo> itemInfoList;
    private List<DiscountInfo> inShopOverCashbackList;
    private List<DiscountInfo> couponList;
    private List<DiscountInfo> overOffList;


    /**
     * Returns null when no label is present, and otherwise whatever the label returns.
     */
    public List<String> getBrand() {
        if (label != null) {
            return label.getBrand();
        }
        return null;
    }

    public List<DiscountInfo> getCouponList() {
        return couponList;
    }

    public List<DiscountInfo> getInShopOverCashbackList() {
        return inShopOverCashbackList;
    }

    /**
     * Never returns null: a null or empty source gives an empty list. Each call builds a new list
     * without the null entries, so changes to the result do not reach the stored list.
     */
    public List<GoodsItemInfo> getItemInfoList() {
        List<GoodsItemInfo> goodsItemInfoList = new ArrayList<>();
        if(itemInfoList == null || itemInfoList.isEmpty()){
            return goodsItemInfoList;
        }
        for(GoodsItemInfo goodsItemInfo : itemInfoList){
            if(goodsItemInfo != null){
                goodsItemInfoList.add(goodsItemInfo);
            }
        }
        return goodsItemInfoList;
    }

    public String getLink() {
        return link;
    }

    /**
     * Callers must ensure at least one non-null item exists, since an empty list makes get(0)
     * throw IndexOutOfBoundsException. The scan uses strict less-than, so ties keep the earlier
     * item; for example, the prices [30, 20, 20] select index 1.
     */
    public GoodsItemInfo getMinPriceItem() {
        int minPriceIndex = 0;
        for (int i = 1; i < this.getItemInfoList().size(); i++) {
            if (this.getItemInfoList().get(i).getOriginalPrice() < this.getItemInfoList().get(minPriceIndex).getOriginalPrice()) {
                minPriceIndex = i;
            }
        }
        return this.getItemInfoList().get(minPriceIndex);
    }

    /**
     * Stored as a string separately and not derived from the item prices.
     */
    public String getMiniMumPrice() {
        return miniMumPrice;
    }

    public List<DiscountInfo> getOverOffList() {
        return overOffList;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSpuId() {
        return spuId;
    }

    public String getTitle() {
        return title;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setItemInfoList(List<GoodsItemInfo> itemInfoList) {
        this.itemInfoList = itemInfoList;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }
}
