/*
 * Wraps a single insurance article; it is read-only and null unless filled from outside.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.InsuranceArticle;

public class GetArticleByIdResponse {

    private InsuranceArticle article;

    public InsuranceArticle getArticle() {
        return article;
    }
}
