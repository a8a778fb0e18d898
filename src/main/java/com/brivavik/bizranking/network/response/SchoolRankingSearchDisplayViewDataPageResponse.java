/*
 * Wraps one DataPage of school ranking search views; the getter returns it as stored, so callers
 * must handle null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.SchoolRankingSearchDisplayView;

public class SchoolRankingSearchDisplayViewDataPageResponse {
    private DataPage<SchoolRankingSearchDisplayView> page;

    public DataPage<SchoolRankingSearchDisplayView> getPage() {
        return page;
    }
}
