/*
 * Holds one business id as the only field of a request object.
 */
package com.brivavik.bizranking.network.request;

public class BusinessIdRequest {

    private String businessId;

    public BusinessIdRequest(String businessId) {
        this.businessId = businessId;
    }

}
