/*
 * Exposes a private RankingTopicPhoto list through a getter only; with no setter, only reflection
 * can populate it.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RankingTopicPhoto;

import java.util.List;

public class ListRankingTopicResponse {
    private List<RankingTopicPhoto> rankingTopicPhotos;

    public List<RankingTopicPhoto> getRankingTopicPhotos() {
        return rankingTopicPhotos;
    }
}
