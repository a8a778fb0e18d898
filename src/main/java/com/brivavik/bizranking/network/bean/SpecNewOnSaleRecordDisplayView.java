/*
 * Serializable, read-only record of a newly on-sale spec with brand, sale date, summary, photos,
 * price and ranking categories. Its derived getters work as in the cost-effective record: the
 * brand segment after a slash, a keyword that falls back to specName, 0.0 for a missing price, and
 * a random category on each call.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class SpecNewOnSaleRecordDisplayView implements Serializable {
    private String         brandName;
    private long           createTime;
    private Long           goodsId;
    private int            id;
    /**
     * Primitive long, so a missing sale date reads as 0.
     */
    private long           onSaleDate;
    private List<String>   photoUrls;
    private List<CategoryView> rankingCategories;
    private String         searchKeyword;
    private Long           specId;
    private String         specName;
    private Double         suggestPrice;
    private String         summary;
    private int            userType;

    /**
     * Same rule as the cost-effective record: 'Foo/Bar' gives 'Bar'. A null name, a name with no
     * slash, or one with a leading slash is returned as it is.
     */
    public String getCHNBrandName() {
        if (this.brandName == null || this.brandName.indexOf("/") <= 0) {
            return this.brandName;
        }
        return this.brandName.split("/", -1)[1];
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public int getId() {
        return this.id;
    }

    public long getOnSaleDate() {
        return this.onSaleDate;
    }

    public List<String> getPhotoUrls() {
        return this.photoUrls;
    }

    /**
     * Returns null for a null or empty list; otherwise picks a uniform random index from a new
     * Random on each call.
     */
    public CategoryView getRandomCategory() {
        if (this.rankingCategories == null || this.rankingCategories.isEmpty()) {
            return null;
        }
        return this.rankingCategories.get(new Random().nextInt(this.rankingCategories.size()));
    }

    /**
     * searchKeyword is used unless it is null or empty, in which case specName is returned.
     */
    public String getSearchKeyword() {
        return !TextUtils.isEmpty(this.searchKeyword) ? this.searchKeyword : this.specName;
    }

    public Long getSpecId() {
        return this.specId;
    }

    public String getSpecName() {
        return this.specName;
    }

    /**
     * A null suggestPrice becomes 0.0.
     */
    public double getSuggestPrice() {
        return this.suggestPrice == null ? 0.0d : this.suggestPrice.doubleValue();
    }

    public String getSummary() {
        return this.summary;
    }

    public int getUserType() {
        return this.userType;
    }
}
