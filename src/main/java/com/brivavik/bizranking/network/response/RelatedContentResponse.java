package com.brivavik.bizranking.network.response;

import java.util.List;

public class RelatedContentResponse {

    private List<?> relatedContents;

    public List<?> getRelatedContents() {
        return relatedContents;
    }
}
