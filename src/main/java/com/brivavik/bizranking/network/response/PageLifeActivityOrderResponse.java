/*
 * Wraps a single DataPage of activity order display views and returns it unchanged, so callers
 * must handle null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.LifeActivityOrderDisplayView;

public class PageLifeActivityOrderResponse {

    private DataPage<LifeActivityOrderDisplayView> page;

    public DataPage<LifeActivityOrderDisplayView> getPage() {
        return page;
    }
}
