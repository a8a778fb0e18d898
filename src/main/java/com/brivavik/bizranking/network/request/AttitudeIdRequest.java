/*
 * Pairs an attitude id with a component id; both are strings stored exactly as passed.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class AttitudeIdRequest {

    private String attitudeId;
    private String componentId;

    public AttitudeIdRequest(String attitudeId, String componentId) {
        this.attitudeId = attitudeId;
        this.componentId = componentId;
    }

}
