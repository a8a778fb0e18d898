/*
 * Filters editor recommended content into a fresh list, which is empty rather than null when the
 * field is null or empty.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RecommendedContentView;

import java.util.ArrayList;
import java.util.List;

public class ListEditorRecommendationsResponse {
    private List<RecommendedContentView> editorRecommendedContentList;

    public List<RecommendedContentView> getEditorRecommendedContentList() {
        List<RecommendedContentView> result = new ArrayList<>();
        if (editorRecommendedContentList != null && !editorRecommendedContentList.isEmpty()) {
            for (RecommendedContentView recommendedContentView : editorRecommendedContentList) {
                // Only entries whose getContent() is non-null are kept, so an item without content
                // never reaches the caller.
                if (null != recommendedContentView && recommendedContentView.getContent() != null) {
                    result.add(recommendedContentView);
                }
            }
        }
        return result;
    }
}
