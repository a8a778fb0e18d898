/*
 * A parsed search keyword with brand, category, price range and filter fields, plus a byte
 * department code read by isClothes.
 */
package com.brivavik.bizranking.network.bean;

public class SearchKeyword {

    private String  brandId;
    private String  categoryId;
    private String  content;
    private byte    department;
    private Double  maxPrice;
    private Double  minPrice;
    private String  necessaryWord;
    private Boolean needDomestic;
    /**
     * Primitive, so 0 when never assigned.
     */
    private int     suggestType;

    public String getBrandId() {
        return brandId;
    }

    public String getCategoryId() {
        return categoryId;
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
     * True only when department is 1; the field defaults to 0, so an unset department reads as not
     * clothes.
     */
    public boolean isClothes(){
        return department == 1;
    }
}
