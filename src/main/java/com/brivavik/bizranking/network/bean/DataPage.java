/*
 * Generic page of results that carries a list, a total count, a page count and a load-more flag.
 */
package com.brivavik.bizranking.network.bean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataPage<T> {
    private List<T> dataList;
    private long total;
    private int totalPage;
    private boolean loadMore;

    /**
     * A null or empty list gives a fresh ArrayList that is not stored back, so adding to it leaves
     * the page unchanged. Otherwise null entries are removed from the stored list in place, so [a,
     * null, b] becomes [a, b]. The stored list must allow removal.
     */
    public List<T> getDataList() {
        if (isEmpty()) {
            return new ArrayList<>();
        }
        Iterator<T> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == null) {
                iterator.remove();
            }
        }
        return dataList;
    }

    public long getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * Unlike isEmpty, this also reports empty when total is 0, even if dataList holds items.
     */
    public boolean isDataEmpty() {
        return total == 0 || dataList == null || dataList.isEmpty();
    }

    public boolean isEmpty() {
        return dataList == null || dataList.isEmpty();
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
