/*
 * One page of search suggestions with its paging data: the total count, the page count and a
 * load-more flag. The primitives default to 0 and false when not set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SearchSuggest;

import java.util.List;

public class GetAccurateSuggestResponse {

    private List<SearchSuggest> dataList;
    private int total;
    private int totalPage;
    private boolean loadMore;

    public List<SearchSuggest> getDataList() {
        return dataList;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

}
