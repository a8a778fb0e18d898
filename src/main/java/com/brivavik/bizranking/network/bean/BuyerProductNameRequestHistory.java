/*
 * Records one buyer request as a category, brand and model triple, built only through the nested
 * Builder because the constructor is private. Callers set any of the three parts on the Builder
 * and call create to copy them into an instance that has no setters. isSame then compares two
 * records by ids and model, and toString renders a slash-separated label for display.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.util.Objects;

public class BuyerProductNameRequestHistory {

    private ComparisonGoodsCategorySearchView categorySearchView;
    private ComparisonGoodsBrandSearchView brandSearchView;
    private String model;

    /**
     * Copies the Builder's three values, so later changes to the Builder do not affect this
     * instance.
     */
    private BuyerProductNameRequestHistory(Builder builder) {
        this.categorySearchView = builder.categorySearchView;
        this.brandSearchView = builder.brandSearchView;
        this.model = builder.model;
    }

    public ComparisonGoodsBrandSearchView getBrand() {
        return brandSearchView;
    }

    public ComparisonGoodsCategorySearchView getCategory() {
        return categorySearchView;
    }

    public String getModel() {
        return model;
    }

    /**
     * Requires both records to have a category view and a brand view, since each is dereferenced
     * on this record and on the argument; the ids and model themselves are compared with
     * null-tolerant equality.
     */
    public boolean isSame(BuyerProductNameRequestHistory requestHistory){
        return Objects.equals(categorySearchView.getRankingCategoryId(),requestHistory.categorySearchView.getRankingCategoryId())
                && Objects.equals(brandSearchView.getBrandId(),requestHistory.brandSearchView.getBrandId())
                && Objects.equals(model,requestHistory.model);

    }

    @Override
    public String toString() {
        // The category title comes first, and the brand name and model are each prefixed with a
        // slash only when present, e.g. category A, brand B, model M gives A/B/M; an empty model
        // is skipped, and with no category the label starts with a slash.
        StringBuilder builder = new StringBuilder();
        if(categorySearchView!=null){
            builder.append(categorySearchView.getTitle());
        }
        if(brandSearchView!=null){
            builder.append("/");
            builder.append(brandSearchView.getName());
        }
        if(!TextUtils.isEmpty(model)){
            builder.append("/");
            builder.append(model);
        }
        return builder.toString();
    }

    public static class Builder{
        private ComparisonGoodsCategorySearchView categorySearchView;
        private ComparisonGoodsBrandSearchView brandSearchView;
        private String model;

        public Builder brandSearchView(ComparisonGoodsBrandSearchView brandSearchView){
            this.brandSearchView = brandSearchView;
            return this;
        }

        public Builder categorySearchView(ComparisonGoodsCategorySearchView categorySearchView){
            this.categorySearchView = categorySearchView;
            return this;
        }

        /**
         * Each call builds a new instance from the Builder's current values; any part that was
         * never set stays null.
         */
        public BuyerProductNameRequestHistory create(){
            return new BuyerProductNameRequestHistory(this);
        }

        public Builder model(String model){
            this.model = model;
            return this;
        }
    }
}
