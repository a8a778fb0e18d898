/*
 * Groups what one sub-ranking page needs: the global view, a statement string and a list of global
 * tags, each returned as stored without checks or defaults.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.GlobalTag;
import com.brivavik.bizranking.network.bean.SubRankingGlobalView;

import java.util.List;

public class SubRankingGlobalPageResponse {

    private SubRankingGlobalView global;
    private String statement;
    private List<GlobalTag> tags;

    public SubRankingGlobalView getGlobal() {
        return global;
    }

    public String getStatement() {
        return statement;
    }

    public List<GlobalTag> getTags() {
        return tags;
    }
}
