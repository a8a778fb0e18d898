/*
 * Forms a serializable tree of ranking catalogue nodes. Each node has a title, a summary, a
 * sub-ranking id, an update time and a child list of the same type. Unlike the list getters in the
 * other classes, getSubCatalogues returns null when the field is absent, so callers walking the
 * tree must check for it.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class InsuranceRankingCatalogue implements Serializable {

    private List<InsuranceRankingCatalogue> subCatalogues;
    private int subRankingId;
    private long subRankingUpdateTime;
    private String title;
    private String summary;

    public List<InsuranceRankingCatalogue> getSubCatalogues() {
        return subCatalogues;
    }

    public int getSubRankingId() {
        return subRankingId;
    }

    public long getSubRankingUpdateTime() {
        return subRankingUpdateTime;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }
}
