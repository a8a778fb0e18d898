/*
 * Carries a batch of RankingGlobalKey values.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.RankingGlobalKey;

import java.util.List;

public class SubscribeGlobalBatchRequest {

    private List<RankingGlobalKey> keys;

    /**
     * The list is kept by reference and is not copied.
     */
    public SubscribeGlobalBatchRequest(List<RankingGlobalKey> keys) {
        this.keys = keys;
    }
}
