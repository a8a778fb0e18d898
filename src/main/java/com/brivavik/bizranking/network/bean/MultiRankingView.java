/*
 * Describes a full ranking: titles, category data, a search keyword, sub-rankings, non-rankings,
 * alerts and default child ids. Most getters return the stored fields as they are, so lists may be
 * null. The price, word and domestic getters read through searchKeyword and give null when it is
 * absent. The nested ranking types implement Serializable, while the outer class does not.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class MultiRankingView {
    private String rankingId;
    private String title;
    private String summary;
    private String categoryId;
    private String categoryName;
    private String categoryPicUrl;
    private long createTime;
    private long publishTime;
    private SearchKeyword searchKeyword;
    private List<NonRanking> nonRankings;
    private List<SubRanking> subRankings;
    private List<Integer> comparisonCategoryIds;
    private boolean shared;
    private boolean showFaceIcon;
    private String wechatGroupUrl;
    private RankingAlert rankingAlert;
    private int defaultSubRankingId;
    private int defaultNonRankingId;
    private boolean hasCategoryExplain;
    private RankingPromotionAlert rankingPromotionAlert;

    public static class NonRanking implements Serializable {
        private int nonRankingId;
        private String title;
        private String rankingId;
        private String statement;

        public int getNonRankingId() {
            return nonRankingId;
        }

        public String getRankingId() {
            return rankingId;
        }

        public String getStatement() {
            return statement;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * A sub-ranking child with optional tag info and a global flag. subRankingId is a primitive
     * int, so an absent id reads as 0.
     */
    public static class SubRanking implements Serializable {
        private String title;
        private String rankingId;
        private int subRankingId;
        private boolean isGlobal;
        private List<GlobalTag> tagInfo;

        public String getRankingId() {
            return rankingId;
        }

        public int getSubRankingId() {
            return subRankingId;
        }

        public List<GlobalTag> getTagInfo() {
            return tagInfo;
        }

        public String getTitle() {
            return title;
        }

        public boolean isGlobal() {
            return isGlobal;
        }
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryPicUrl() {
        return categoryPicUrl;
    }

    public List<Integer> getComparisonCategoryIds() {
        return comparisonCategoryIds;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Prefers a positive non-ranking default and falls back to the sub-ranking default; for
     * example, non 0 and sub 4 give 4.
     */
    public int getDefaultChildRankingId() {
        return defaultNonRankingId <= 0 ? defaultSubRankingId : defaultNonRankingId;
    }

    public int getDefaultNonRankingId() {
        return defaultNonRankingId;
    }

    public int getDefaultSubRankingId() {
        return defaultSubRankingId;
    }

    /**
     * Returns null when searchKeyword is absent, and otherwise the keyword's own value. The next
     * three getters follow the same pattern.
     */
    public Double getMaxPrice() {
        return searchKeyword == null ? null : searchKeyword.getMaxPrice();
    }

    public Double getMinPrice() {
        return searchKeyword == null ? null : searchKeyword.getMinPrice();
    }

    public String getNecessaryWord() {
        return searchKeyword == null ? null : searchKeyword.getNecessaryWord();
    }

    public Boolean getNeedDomestic() {
        return searchKeyword == null ? null : searchKeyword.getNeedDomestic();
    }

    /**
     * Returned as stored, so callers must handle null, unlike the null-filtered lists of the
     * search view.
     */
    public List<NonRanking> getNonRankings() {
        return nonRankings;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public RankingAlert getRankingAlert() {
        return rankingAlert;
    }

    public String getRankingId() {
        return rankingId;
    }

    public RankingPromotionAlert getRankingPromotionAlert() {
        return rankingPromotionAlert;
    }

    public SearchKeyword getSearchKeyword() {
        return searchKeyword;
    }

    /**
     * A linear search that returns the first sub-ranking whose id equals subId after unboxing. A
     * null subId, a null list or no match all give null. With duplicate ids, only the earliest
     * entry can be reached.
     */
    public SubRanking getSubRankingById(Integer subId) {
        if (subRankings != null) {
            for (SubRanking sub : subRankings) {
                if (subId != null && subId == sub.getSubRankingId()) {
                    return sub;
                }
            }
        }
        return null;
    }

    /**
     * Returns the stored list itself, which may be null.
     */
    public List<SubRanking> getSubRankings() {
        return subRankings;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getWechatGroupUrl() {
        return wechatGroupUrl;
    }

    public boolean isHasCategoryExplain() {
        return hasCategoryExplain;
    }

    public boolean isShared() {
        return shared;
    }

    public boolean isShowFaceIcon() {
        return showFaceIcon;
    }
}
