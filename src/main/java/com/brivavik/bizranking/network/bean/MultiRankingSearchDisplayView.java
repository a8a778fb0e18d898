/*
 * Describes a ranking search result whose child tabs are sub-rankings followed by non-rankings,
 * each carrying brand detail rows. The list getters return new copies with null entries removed.
 * The index methods map between a tab position and a child id using that sub-first order:
 * positions below the sub-ranking count are sub-rankings, and the rest are non-rankings offset by
 * that count. The setters can change the default child before index lookups are made.
 */
package com.brivavik.bizranking.network.bean;

import java.util.ArrayList;
import java.util.List;

public class MultiRankingSearchDisplayView {
    private String rankingId;
    private String title;
    private String photoUrl;
    private List<SubRanking> subRankings;
    private List<NonRanking> nonRankings;
    private String categoryName;
    private String categoryId;
    private long createTime;
    private int defaultSubRankingId;
    private int defaultNonRankingId;

    public static class SubRanking {
        private Integer subRankingId;
        private String title;
        private List<SubRankingBrandDetailView> subRankingBrandDetails;

        /**
         * Returns a new list without null rows. A null or empty field gives an empty list, never
         * null.
         */
        public List<SubRankingBrandDetailView> getSubRankingBrandDetails() {
            List<SubRankingBrandDetailView> subRankingBrandDetails = new ArrayList<>();
            if (this.subRankingBrandDetails != null && !this.subRankingBrandDetails.isEmpty()) {
                for (SubRankingBrandDetailView detail : this.subRankingBrandDetails) {
                    if (detail != null) {
                        subRankingBrandDetails.add(detail);
                    }
                }
            }
            return subRankingBrandDetails;
        }

        public Integer getSubRankingId() {
            return subRankingId;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class NonRanking {
        private Integer nonRankingId;
        private String title;
        private List<SubRankingBrandDetailView> nonRankingBrandDetails;

        /**
         * Filters out null rows the same way as the sub-ranking getter, and returns an empty list
         * when the field is null or empty.
         */
        public List<SubRankingBrandDetailView> getNonRankingBrandDetails() {
            List<SubRankingBrandDetailView> subRankingBrandDetails = new ArrayList<>();
            if (this.nonRankingBrandDetails != null && !this.nonRankingBrandDetails.isEmpty()) {
                for (SubRankingBrandDetailView detail : this.nonRankingBrandDetails) {
                    if (detail != null) {
                        subRankingBrandDetails.add(detail);
                    }
                }
            }
            return subRankingBrandDetails;
        }

        public Integer getNonRankingId() {
            return nonRankingId;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class SubRankingBrandDetailView {
        private Integer seq;
        private String brandId;
        private String brandName;
        private String brandProvince;
        private String brandCountry;
        private Integer editorCommentTargetId;
        private Integer score;
        private boolean existIntelligence;
        private String editorRecommend;
        private String brandLogo;
        private List<GlobalFlagShipStore> flagshipStores;
        private List<RankingPromotionContent> promotionContents;
        private TikTokLiveRoomDisplayView liveRoom;

        public String getBrandCountry() {
            return brandCountry;
        }

        public String getBrandId() {
            return brandId;
        }

        public String getBrandLogo() {
            return brandLogo;
        }

        /**
         * Only a slash after the first character triggers the split, and the second segment is
         * returned. A/B/C gives B, and A/ gives an empty string because the -1 limit keeps
         * trailing empty segments. /B is returned whole.
         */
        public String getBrandName() {
            if (brandName != null && brandName.indexOf("/") > 0) {
                return brandName.split("/", -1)[1];
            } else {
                return brandName;
            }
        }

        public String getBrandProvince() {
            return brandProvince;
        }

        /**
         * A null id becomes 0.
         */
        public int getEditorCommentTargetId() {
            return editorCommentTargetId == null ? 0 : editorCommentTargetId;
        }

        public String getEditorRecommend() {
            return editorRecommend;
        }

        public List<GlobalFlagShipStore> getFlagshipStores() {
            return flagshipStores;
        }

        public TikTokLiveRoomDisplayView getLiveRoom() {
            return liveRoom;
        }

        public List<RankingPromotionContent> getPromotionContents() {
            return promotionContents;
        }

        public Integer getScore() {
            return score;
        }

        public Integer getSeq() {
            return seq;
        }

        public boolean isExistIntelligence() {
            return existIntelligence;
        }

        /**
         * A row counts as non-ranked when either its seq or its score is null or zero; for
         * example, seq 3 with score 0 is non-ranked.
         */
        public boolean isNonRanking() {
            return seq == null || seq == 0 || score == null || score == 0;
        }
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * A positive non-ranking default wins; otherwise the sub-ranking default is returned. For
     * example, non 0 and sub 12 give 12, while non 5 and sub 12 give 5.
     */
    public int getDefaultChildRankingId() {
        return defaultNonRankingId <= 0 ? defaultSubRankingId : defaultNonRankingId;
    }

    /**
     * Returns the default tab's position in the combined sub-then-non order. A positive
     * non-ranking default is searched first, and its position is offset by the sub-ranking count:
     * with 3 sub-rankings and non-ranking ids 7 and 9, default 9 gives 1 + 3 = 4. Otherwise the
     * sub-ranking default is searched by plain position. An id that is not found, or no positive
     * default, gives 0.
     */
    public int getDefaultIndex() {
        if (defaultNonRankingId > 0 && !getNonRankings().isEmpty()) {
            int index = 0;
            List<NonRanking> nonRankings = getNonRankings();
            for (int i = 0; i < nonRankings.size(); i++) {
                if (nonRankings.get(i) == null) {
                    continue;
                } else if (nonRankings.get(i).getNonRankingId() == defaultNonRankingId) {
                    index = i + getSubRankings().size();
                    break;
                }
            }
            return index;
        } else if (defaultSubRankingId > 0 && !getSubRankings().isEmpty()) {
            int index = 0;
            List<SubRanking> subRankings = getSubRankings();
            for (int i = 0; i < subRankings.size(); i++) {
                if (subRankings.get(i) == null) {
                    continue;
                } else if (subRankings.get(i).getSubRankingId() == defaultSubRankingId) {
                    index = i;
                    break;
                }
            }
            return index;
        }
        return 0;
    }

    public int getDefaultNonRankingId() {
        return defaultNonRankingId;
    }

    public int getDefaultSubRankingId() {
        return defaultSubRankingId;
    }

    /**
     * Unlike getDefaultIndex, this walks the raw subRankings field, so positions count any null
     * entries. It returns 0 when the list is absent or the id is not found.
     */
    public int getDefaultSubRankingIndex() {
        if (subRankings != null && !subRankings.isEmpty()) {
            int index = 0;
            for (int i = 0; i < subRankings.size(); i++) {
                if (subRankings.get(i) == null) {
                    continue;
                } else if (subRankings.get(i).getSubRankingId() == defaultSubRankingId) {
                    index = i;
                    break;
                }
            }
            return index;
        }
        return 0;
    }

    public List<NonRanking> getNonRankings() {
        List<NonRanking> nonRankings = new ArrayList<>();
        if (this.nonRankings != null && !this.nonRankings.isEmpty()) {
            for (NonRanking nonRanking : this.nonRankings) {
                if (nonRanking != null) {
                    nonRankings.add(nonRanking);
                }
            }
        }
        return nonRankings;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getRankingId() {
        return rankingId;
    }

    /**
     * Counts only the non-null entries of both lists.
     */
    public int getRankingSize() {
        return getSubRankings().size() + getNonRankings().size();
    }

    /**
     * Concatenates sub-rankings and then non-rankings from the raw fields. Null entries are kept
     * here, unlike in the filtered getters.
     */
    public List<Object> getRankings() {
        List<Object> allRankings = new ArrayList<>();
        if (subRankings != null) {
            allRankings.addAll(subRankings);
        }
        if (nonRankings != null) {
            allRankings.addAll(nonRankings);
        }
        return allRankings;
    }

    /**
     * Reverses the combined ordering. An index below the sub-ranking count picks that sub-ranking;
     * otherwise the index minus that count picks a non-ranking, so with 3 sub-rankings, index 4
     * reads non-ranking 1. An index past both lists or below zero throws IndexOutOfBoundsException
     * from the list lookup.
     */
    public int getSelectedSubNonRankingId(int index) {
        if (index >= getSubRankings().size()) {
            return getNonRankings().get(index - getSubRankings().size()).getNonRankingId();
        } else {
            return getSubRankings().get(index).getSubRankingId();
        }
    }

    /**
     * Returns a copy with null entries dropped. The other methods here rely on it never returning
     * null.
     */
    public List<SubRanking> getSubRankings() {
        List<SubRanking> subRankings = new ArrayList<>();
        if (this.subRankings != null && !this.subRankings.isEmpty()) {
            for (SubRanking subRanking : this.subRankings) {
                if (subRanking != null) {
                    subRankings.add(subRanking);
                }
            }
        }
        return subRankings;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Changing either default id changes what getDefaultIndex and getDefaultChildRankingId return.
     */
    public void setDefaultNonRankingId(int defaultNonRankingId) {
        this.defaultNonRankingId = defaultNonRankingId;
    }

    public void setDefaultSubRankingId(int defaultSubRankingId) {
        this.defaultSubRankingId = defaultSubRankingId;
    }
}
