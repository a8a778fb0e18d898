/*
 * Holds a list of FaceRankingInfoView entries under the name productSets, returned as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.FaceRankingInfoView;

import java.util.List;

public class FaceRankingInfoViewListResponse {
    private List<FaceRankingInfoView> productSets;

    public List<FaceRankingInfoView> getProductSets() {
        return productSets;
    }
}
