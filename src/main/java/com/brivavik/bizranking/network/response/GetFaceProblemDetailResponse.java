/*
 * Face problem detail response with problems, face ranking product sets and a listSize count.
 * listSize is a separate field, not computed from either list, and it reads 0 when absent.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.FaceRankingInfoView;
import com.brivavik.bizranking.network.bean.SimpleProblemView;

import java.util.List;

public class GetFaceProblemDetailResponse {
    private int listSize;
    private List<SimpleProblemView> problems;
    private List<FaceRankingInfoView> productSets;

    public int getListSize() {
        return listSize;
    }

    public List<SimpleProblemView> getProblems() {
        return problems;
    }

    public List<FaceRankingInfoView> getProductSets() {
        return productSets;
    }
}
