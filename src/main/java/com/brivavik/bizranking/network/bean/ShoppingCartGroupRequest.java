/*
 * Pairs a platform name with the RequestOrderSku entries for that platform. With only the
 * two-argument constructor, every instance starts with exactly the values the caller supplied,
 * which may include null.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class ShoppingCartGroupRequest {
    private String platformName;
    private List<RequestOrderSku> requests;


    public ShoppingCartGroupRequest(String platformName, List<RequestOrderSku> requests) {
        this.platformName = platformName;
        this.requests = requests;
    }

    public String getPlatformName() {
        return platformName;
    }

    public List<RequestOrderSku> getRequests() {
        return requests;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setRequests(List<RequestOrderSku> requests) {
        this.requests = requests;
    }
}
