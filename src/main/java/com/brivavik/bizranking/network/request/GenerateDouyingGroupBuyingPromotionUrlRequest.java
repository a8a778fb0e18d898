package com.brivavik.bizranking.network.request;

public class GenerateDouyingGroupBuyingPromotionUrlRequest {
    private Long command;

    public GenerateDouyingGroupBuyingPromotionUrlRequest(Long command) {
        this.command = command;
    }
}
