/*
 * Carries one business area id string, assigned once by the constructor.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class GetBusinessAreaByIdRequest {
    private String businessAreaId;

    public GetBusinessAreaByIdRequest(String businessAreaId) {
        this.businessAreaId = businessAreaId;
    }

}
