/*
 * Carries one guide list id string, assigned once by the constructor.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class GetGuideListByIdRequest {
    private String guideListId;

    public GetGuideListByIdRequest(String guideListId) {
        this.guideListId = guideListId;
    }
}
