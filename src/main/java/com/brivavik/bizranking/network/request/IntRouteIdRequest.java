/*
 * Wraps a single int route id, assigned once in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class IntRouteIdRequest {

    private int routeId;

    public IntRouteIdRequest(int routeId) {
        this.routeId = routeId;
    }
}
