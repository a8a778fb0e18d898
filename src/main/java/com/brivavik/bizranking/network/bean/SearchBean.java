/*
 * Serializable search request parameters built through the nested Builder: the bean's constructor
 * is private, so instances come only from Builder.create, which copies the builder's fields into a
 * fresh bean. After creation, four price and filter fields can still be changed through the bean's
 * own setters, while the rest stay as built.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class SearchBean implements Serializable{

    private String input;
    private String brandId;
    private String categoryId;
    private String necessaryWord;
    private Boolean needDomestic;
    private Double minPrice;
    private Double maxPrice;
    private String searchRecordType;
    private String content;
    /**
     * Primitive, so it reads 0 when the builder's setSuggestType was never called.
     */
    private int suggestType;
    private String adCode;

    public String getAdCode() {
        return adCode;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getContent() {
        return content;
    }

    public String getInput() {
        return input;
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

    public String getSearchRecordType() {
        return searchRecordType;
    }

    public int getSuggestType(){
        return suggestType;
    }

    /**
     * Private, so outside code must go through Builder and gets every field set in one copy step.
     */
    private SearchBean(){}

    /**
     * Collects values through chained setters that each return this, e.g. new
     * Builder().setInput("x").setMinPrice(10.0).create(); unset reference fields stay null.
     */
    public static class Builder{

        private String input;
        private String brandId;
        private String categoryId;
        private String necessaryWord;
        private Boolean needDomestic;
        private Double minPrice;
        private Double maxPrice;
        private String searchRecordType;
        private String content;
        private int suggestType;
        private String adCode;
        private List<Integer> sortingArray;

        /**
         * Copies builder fields into the bean by reference; a field added to both classes also
         * needs a line here, or every built bean keeps its default.
         */
        private void apply(SearchBean searchBean){
            searchBean.input = input;
            searchBean.brandId = brandId;
            searchBean.categoryId = categoryId;
            searchBean.necessaryWord = necessaryWord;
            searchBean.needDomestic = needDomestic;
            searchBean.minPrice = minPrice;
            searchBean.maxPrice = maxPrice;
            searchBean.searchRecordType = searchRecordType;
            searchBean.content = content;
            searchBean.suggestType = suggestType;
            searchBean.adCode = adCode;
        }

        /**
         * Makes a new bean on every call, so one builder can produce several independent beans,
         * and later setter calls on the builder do not touch beans already created.
         */
        public SearchBean create(){
            SearchBean searchBean = new SearchBean();
            apply(searchBean);
            return searchBean;
        }

        public Builder setAdCode(String adCode) {
            this.adCode = adCode;
            return this;
        }

        public Builder setBrandId(String brandId) {
            this.brandId = brandId;
            return this;
        }

        public Builder setCategoryId(String categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setInput(String input) {
            this.input = input;
            return this;
        }


        public Builder setMaxPrice(Double maxPrice) {
            this.maxPrice = maxPrice;
            return this;
        }

        public Builder setMinPrice(Double minPrice) {
            this.minPrice = minPrice;
            return this;
        }

        public Builder setNecessaryWord(String necessaryWord) {
            this.necessaryWord = necessaryWord;
            return this;
        }

        public Builder setNeedDomestic(Boolean needDomestic) {
            this.needDomestic = needDomestic;
            return this;
        }

        public Builder setSearchRecordType(String searchRecordType) {
            this.searchRecordType = searchRecordType;
            return this;
        }

        public Builder setSuggestType(int suggestType) {
            this.suggestType = suggestType;
            return this;
        }


    }

    /**
     * Lets a built bean's price range change in place; no comparison is made, so any pair is
     * accepted, including a minimum above the maximum.
     */
    public void setMaxPrice(Double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(Double minPrice) {
        this.minPrice = minPrice;
    }

    /**
     * Like the price setters, these overwrite what the builder supplied, and passing null clears
     * the value.
     */
    public void setNecessaryWord(String necessaryWord) {
        this.necessaryWord = necessaryWord;
    }

    public void setNeedDomestic(Boolean needDomestic) {
        this.needDomestic = needDomestic;
    }
}
