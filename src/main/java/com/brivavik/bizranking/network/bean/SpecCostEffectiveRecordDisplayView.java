/*
 * Serializable, read-only record of a cost-effective spec with brand, category, photos, price and
 * ranking categories. Several getters derive display values: the brandName segment after the first
 * slash, a search keyword that falls back to specName, a price that defaults to 0, and a random
 * category.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class SpecCostEffectiveRecordDisplayView implements Serializable {
    private String         brandName;
    private String         categoryName;
    private long           createTime;
    private String         description;
    private Long           goodsId;
    private int            id;
    private List<String>   photoUrls;
    private List<CategoryView> rankingCategories;
    private String         searchKeyword;
    private Long           specId;
    private String         specName;
    private Double         suggestPrice;
    private int            userType;

    /**
     * Returns brandName unchanged when it is null, has no slash, or starts with one, so '/Bar'
     * stays '/Bar'. Otherwise it returns the segment after the first slash: 'Foo/Bar' and
     * 'Foo/Bar/Baz' both give 'Bar'. Limit -1 keeps trailing empties, so 'Foo/' gives an empty
     * string.
     */
    public String getCHNBrandName() {
        if (this.brandName == null || this.brandName.indexOf("/") <= 0) {
            return this.brandName;
        }
        return this.brandName.split("/", -1)[1];
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getDescription() {
        return this.description;
    }

    public Long getGoodsId() {
        return this.goodsId;
    }

    public int getId() {
        return this.id;
    }

    public List<String> getPhotoUrls() {
        return this.photoUrls;
    }

    /**
     * A null or empty list yields null; otherwise an entry is chosen uniformly using a new Random.
     */
    public CategoryView getRandomCategory() {
        if (this.rankingCategories == null || this.rankingCategories.isEmpty()) {
            return null;
        }
        return this.rankingCategories.get(new Random().nextInt(this.rankingCategories.size()));
    }

    /**
     * Falls back to specName when searchKeyword is null or empty.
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
     * Unboxes suggestPrice, giving 0.0 when it is null.
     */
    public double getSuggestMinPrice() {
        return this.suggestPrice == null ? 0.0d : this.suggestPrice.doubleValue();
    }

    public int getUserType() {
        return this.userType;
    }
}
