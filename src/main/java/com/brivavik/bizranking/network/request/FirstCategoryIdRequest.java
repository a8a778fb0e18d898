/*
 * Carries one first-category id string, assigned once by the constructor.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class FirstCategoryIdRequest {

    private String firstCategoryId;

    public FirstCategoryIdRequest(String firstCategoryId){
        this.firstCategoryId = firstCategoryId;
    }

}
