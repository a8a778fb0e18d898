/*
 * Wraps a boxed Integer article type, which may therefore be null.
 */
package com.brivavik.bizranking.network.request;

public class ListQuotationArticleItemsRequest {
    private Integer articleType;

    public ListQuotationArticleItemsRequest(Integer articleType) {
        this.articleType = articleType;
    }

}
