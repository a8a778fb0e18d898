package com.brivavik.bizranking.network.bean;

/**
 * Bundles a ranking id and a brand id. The constructor fixes both, and nothing in the class reads
 * them.
 */
public class RankingGlobalKey {

    private String rankingId;
    private String brandId;

    public RankingGlobalKey(String rankingId, String brandId) {
        this.rankingId = rankingId;
        this.brandId = brandId;
    }
}
