/*
 * Holds a boxed body part id, which may be null.
 */
package com.brivavik.bizranking.network.request;

public class BodyPartIdRequest {

    private Integer bodyPartId;

    public BodyPartIdRequest(Integer bodyPartId) {
        this.bodyPartId = bodyPartId;
    }

}
