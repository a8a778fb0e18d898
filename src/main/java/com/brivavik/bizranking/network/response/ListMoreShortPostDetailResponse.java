/*
 * Wraps one DataPage of short-post views. getDisplayViews returns that page's data list and needs
 * the page to be non-null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.ShortPostDisplayView;

import java.util.List;

public class ListMoreShortPostDetailResponse {

    private DataPage<ShortPostDisplayView> page;

    public List<ShortPostDisplayView> getDisplayViews() {
        return page.getDataList();
    }

    public DataPage<ShortPostDisplayView> getPage() {
        return page;
    }
}
