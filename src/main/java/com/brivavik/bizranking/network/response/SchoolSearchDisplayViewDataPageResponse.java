/*
 * Wraps one DataPage of school search views and returns it as stored, so callers must handle null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.SchoolSearchDisplayView;

public class SchoolSearchDisplayViewDataPageResponse {
    private DataPage<SchoolSearchDisplayView> page;

    public DataPage<SchoolSearchDisplayView> getPage() {
        return page;
    }
}
