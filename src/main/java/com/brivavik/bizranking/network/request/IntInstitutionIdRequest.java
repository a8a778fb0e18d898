/*
 * Holds a single primitive int institution id, fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class IntInstitutionIdRequest {
    private int institutionId;

    public IntInstitutionIdRequest(int institutionId) {
        this.institutionId = institutionId;
    }
}
