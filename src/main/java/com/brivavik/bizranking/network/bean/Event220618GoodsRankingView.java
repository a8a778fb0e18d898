/*
 * Describes a goods ranking with its title, summary, creation time and a list of simplified
 * entries of the nested GoodsRankingItemSimpleView type. Both classes are read-only through
 * getters, and nothing in them assigns a field.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class Event220618GoodsRankingView {
    private String goodsRankingId;
    private long createTime;
    private String title;
    private String summary;
    private List<GoodsRankingItemSimpleView> goodsRankingItems;

    public long getCreateTime() {
        return createTime;
    }

    public String getGoodsRankingId() {
        return goodsRankingId;
    }

    public List<GoodsRankingItemSimpleView> getGoodsRankingItems() {
        return goodsRankingItems;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Each entry carries a photo, title, highlight text, a nullable goodsRankingItemId and an int
     * seq that reads as 0 when never filled. Nothing in this class orders entries by seq.
     */
    public static class GoodsRankingItemSimpleView {
        private String photoUrl;
        private String title;
        private String highlight;
        private Integer goodsRankingItemId;
        private int seq;

        public Integer getGoodsRankingItemId() {
            return goodsRankingItemId;
        }

        public String getHighlight() {
            return highlight;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public int getSeq() {
            return seq;
        }

        public String getTitle() {
            return title;
        }
    }
}
