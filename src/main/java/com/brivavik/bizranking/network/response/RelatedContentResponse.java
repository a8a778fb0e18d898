/*
 * Wraps a response's list of RelatedContent items, which the single getter returns without
 * copying.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RelatedContent;

import java.util.List;

public class RelatedContentResponse {

    private List<RelatedContent> relatedContents;

    public List<RelatedContent> getRelatedContents() {
        return relatedContents;
    }
}
