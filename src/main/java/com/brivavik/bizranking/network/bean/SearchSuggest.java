/*
 * One keyword suggestion. Per the field notes, suggestType decides which of the optional fields
 * (brand id, category id, required word) hold values.
 */
package com.brivavik.bizranking.network.bean;

public class SearchSuggest {
    //关键词推荐
    private String brandId;// <String> 品牌ID（suggestType为2时才有）
    private String categoryId;// <String> 分类ID（suggestType为3时才有）
    private String categoryPhotoUrl;// <String> 分类图标url
    private String content;// <String> 推荐内容
    /**
     * The boxed Doubles, and needDomestic below, stay null when absent, so unboxing them without a
     * check throws NullPointerException.
     */
    private Double maxPrice;//商品最高价格
    private Double minPrice;//商品最低价格
    private String necessaryWord;// <String> 必选的关键词（suggestType为3时才有）
    private int suggestType;// <Integer> 推荐类型（1代表智能补全；2代表品牌词；3代表品类词；4代表商品）
    private byte department;
    private Boolean needDomestic;//是否需要进行商品的原产地过滤

    public String getBrandId() {
        return brandId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryPhotoUrl() {
        return categoryPhotoUrl;
    }

    public String getContent() {
        return content;
    }

    public byte getDepartment() {
        return department;
    }

    public Double getMaxPrice() {
        return maxPrice;
    }

    public Double getMinPrice() {
        return minPrice;
    }

    public String getNecessaryWord() {
        return necessaryWord;
    }

    public Boolean getNeedDomestic() {
        return needDomestic;
    }

    public int getSuggestType() {
        return suggestType;
    }

    /**
     * True only when department equals 1; the byte defaults to 0, so an unset department gives
     * false.
     */
    public boolean isClothes(){
        return department==1;
    }
}
