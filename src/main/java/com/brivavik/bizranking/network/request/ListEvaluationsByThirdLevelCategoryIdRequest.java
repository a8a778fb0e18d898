/*
 * Request body wrapping one third-level category id, held as a string and set at construction.
 */
package com.brivavik.bizranking.network.request;

public class ListEvaluationsByThirdLevelCategoryIdRequest {

    private String thirdLevelCategoryId;

    public ListEvaluationsByThirdLevelCategoryIdRequest(String thirdLevelCategoryId) {
        this.thirdLevelCategoryId = thirdLevelCategoryId;
    }
}
