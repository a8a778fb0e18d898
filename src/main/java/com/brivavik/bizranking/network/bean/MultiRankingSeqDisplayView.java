/*
 * Names one position in a ranking by parent and sub-ranking ids and titles, plus a seq number.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

public class MultiRankingSeqDisplayView {
    private int parentRankingId;
    private int subRankingId;
    private String parentRankingTitle;
    private String subRankingTitle;
    private int seq;

    public int getParentRankingId() {
        return parentRankingId;
    }

    public String getParentRankingTitle() {
        return parentRankingTitle;
    }

    public int getSeq() {
        return seq;
    }

    public int getSubRankingId() {
        return subRankingId;
    }

    public String getSubRankingTitle() {
        return subRankingTitle;
    }

    /**
     * Joins the two titles with no separator, so Phones and Budget give PhonesBudget. A null or
     * empty sub title returns the parent title alone.
     */
    public String getTitle() {
        if (TextUtils.isEmpty(subRankingTitle)) {
            return parentRankingTitle;
        }
        return parentRankingTitle + subRankingTitle;
    }
}
