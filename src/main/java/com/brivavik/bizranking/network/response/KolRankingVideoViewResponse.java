/*
 * Carries one KolRankingVideoView under the name rankingVideo, and its getter returns it
 * unchanged.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.KolRankingVideoView;

public class KolRankingVideoViewResponse {
    private KolRankingVideoView rankingVideo;
    
    public KolRankingVideoView getRankingVideo() {
        return  rankingVideo;
    }
}
