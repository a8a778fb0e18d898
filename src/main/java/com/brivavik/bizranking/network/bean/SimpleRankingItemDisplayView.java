/*
 * Serializable, read-only reference to a ranked item by brand and ranking ids, carrying brandName
 * and zhBrandName as separate fields.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class SimpleRankingItemDisplayView implements Serializable {
    private String brandId;
    private String brandName;
    /**
     * globalId and subRankingId are boxed Integers whose getters can return null, so callers must
     * check before unboxing.
     */
    private Integer globalId;
    private String rankingId;
    private Integer subRankingId;
    private String zhBrandName;

    public String getBrandId() {
        return this.brandId;
    }

    public String getBrandName() {
        return this.brandName;
    }

    public Integer getGlobalId() {
        return this.globalId;
    }

    public String getRankingId() {
        return this.rankingId;
    }

    public Integer getSubRankingId() {
        return this.subRankingId;
    }

    public String getZhBrandName() {
        return this.zhBrandName;
    }
}
