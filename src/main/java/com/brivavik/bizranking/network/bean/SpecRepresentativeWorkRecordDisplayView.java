/*
 * Read-only record for one goods specification entry, with brand, category, price and photos. It
 * has no setters or constructor, so its fields are filled by reflection-based deserialization and
 * then read through getters. Most getters return fields as stored. A few derive values: a
 * null-safe price, a random ranking category, a search keyword with a fallback, and the part of
 * the brand name after the slash.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class SpecRepresentativeWorkRecordDisplayView implements Serializable{

    private int id;

    private int userType;

    private Double suggestPrice;

    private String searchKeyword;

    private String categoryName;

    //商品id
    private Long goodsId;

    private String specName;

    //规格id
    private Long specId;

    //品牌名称
    private String brandName;

    private long createTime;

    private String summary;

    private List<CategoryView> rankingCategories;


    private List<String> photoUrls;

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getBrandName() {
        return brandName;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public Long getSpecId() {
        return specId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSpecName() {
        return specName;
    }

    /**
     * Unboxes the nullable suggestPrice and returns 0 when it is null, so callers always get a
     * primitive.
     */
    public double getSuggestPrice() {
        return suggestPrice==null?0:suggestPrice;
    }

    public String getSummary() {
        return summary;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * Draws an index uniformly from 0 to size-1 with a new Random on each call, so repeated calls
     * may return different categories. Returns null when the list is null or empty.
     */
    public CategoryView getRandomCategory(){
        if(rankingCategories !=null && !rankingCategories.isEmpty()){
            int index =  new Random().nextInt(rankingCategories.size());
            return rankingCategories.get(index);
        }
        return null;
    }

    /**
     * Uses specName when searchKeyword is null or empty, so the result can still be null if both
     * are unset.
     */
    public String getSearchKeyword() {
        if(!TextUtils.isEmpty(searchKeyword)){
            return searchKeyword;
        }
        return specName;
    }

    /**
     * Takes the segment after the first slash, but only when a slash appears after position 0.
     * "ABC/DEF" yields "DEF", while "/DEF" has indexOf 0 and is returned unchanged. Splitting with
     * limit -1 keeps a trailing empty segment, so "ABC/" yields "".
     */
    public String getCHNBrandName(){
        String chnBrandName = brandName;
        if(brandName != null && brandName.indexOf("/")>0){
            chnBrandName = brandName.split("/", -1)[1];
        }
        return chnBrandName;
    }
}
