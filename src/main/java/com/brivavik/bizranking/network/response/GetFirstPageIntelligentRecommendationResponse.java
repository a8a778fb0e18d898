/*
 * Collects recommendation lists from a first-page response and merges them for display.
 * getAllRecommendations builds a fresh list from the ordered, unordered and extra lists, in that
 * order, keeping only items that are non-null and have non-null content. The three private getters
 * apply the same filter to one list each. The seen-content list, last content and more flag are
 * returned as received.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RecommendedContentView;

import java.util.ArrayList;
import java.util.List;

public class GetFirstPageIntelligentRecommendationResponse {

    private List<String> firstPageSeenContentSet;
    private List<RecommendedContentView> orderedRecommendedContentList;
    private List<RecommendedContentView> unorderedRecommendedContentList;
    private List<RecommendedContentView> extraEvaluationList;
    private String lastContent;
    private boolean more;

    /**
     * Returns a new list, never null, holding the extra evaluations that are non-null with
     * non-null content; an absent or empty source yields an empty list.
     */
    private List<RecommendedContentView> getExtraRecommendedContentList() {
        List<RecommendedContentView> list = new ArrayList<>();
        if (null != extraEvaluationList && !extraEvaluationList.isEmpty()) {
            for (RecommendedContentView item : extraEvaluationList) {
                if (null != item && null != item.getContent()) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    private List<RecommendedContentView> getOrderedRecommendedContentList() {
        List<RecommendedContentView> list = new ArrayList<>();
        if (null != orderedRecommendedContentList && !orderedRecommendedContentList.isEmpty()) {
            for (RecommendedContentView item : orderedRecommendedContentList) {
                if (null != item && null != item.getContent()) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    private List<RecommendedContentView> getUnorderedRecommendedContentList() {
        List<RecommendedContentView> list = new ArrayList<>();
        if (null != unorderedRecommendedContentList && !unorderedRecommendedContentList.isEmpty()) {
            for (RecommendedContentView item : unorderedRecommendedContentList) {
                if (null != item && null != item.getContent()) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Concatenation keeps each source's order and does not remove duplicates. For example ordered
     * [A, null], unordered [B with null content, C] and extra [D] give [A, C, D]; if all three
     * sources are null the result is an empty list, never null.
     */
    public List<RecommendedContentView> getAllRecommendations() {
        List<RecommendedContentView> list = new ArrayList<>();
        if (null != orderedRecommendedContentList && !orderedRecommendedContentList.isEmpty()) {
            for (RecommendedContentView item : orderedRecommendedContentList) {
                if (null != item && null != item.getContent()) {
                    list.add(item);
                }
            }
        }
        if (null != unorderedRecommendedContentList && !unorderedRecommendedContentList.isEmpty()) {
            for (RecommendedContentView item : unorderedRecommendedContentList) {
                if (null != item && null != item.getContent()) {
                    list.add(item);
                }
            }
        }
        if (null != extraEvaluationList && !extraEvaluationList.isEmpty()) {
            for (RecommendedContentView item : extraEvaluationList) {
                if (null != item && null != item.getContent()) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Returned without filtering, so it may be null or hold null strings.
     */
    public List<String> getFirstPageSeenContentSet() {
        return firstPageSeenContentSet;
    }

    public String getLastContent() {
        return lastContent;
    }

    /**
     * Primitive field, so false unless the response set it.
     */
    public boolean isMore() {
        return more;
    }
}
