/*
 * Holds a KOL platform ranking page's photo URL and rankings. The rankings pass through
 * ListUtils.removeNullObject on each call.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.KolRankingDisplayView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class GetKolPlatformRankingPageResponse {

    private String photoUrl;
    private List<KolRankingDisplayView> rankings;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public List<KolRankingDisplayView> getRankings() {
        return ListUtils.removeNullObject(rankings);
    }
}
