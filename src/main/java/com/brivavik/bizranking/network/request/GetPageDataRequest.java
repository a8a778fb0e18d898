/*
 * Holds a category id and an optional city code.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class GetPageDataRequest {

    private String categoryId;
    private String cityCode;

    /**
     * This shorter form leaves cityCode at its default of null.
     */
    public GetPageDataRequest(String categoryId){
        this.categoryId = categoryId;
    }

    public GetPageDataRequest(String categoryId, String cityCode){
        this.categoryId = categoryId;
        this.cityCode = cityCode;
    }

}
