/*
 * Holds one page of conversations with the total item count as a long and the page count as an
 * int; each getter returns its field unchanged.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DeepSearchConversation;

import java.util.List;

public class PageConversationResponse {
    private List<DeepSearchConversation> dataList;
    private long total;
    private int totalPage;

    public List<DeepSearchConversation> getDataList() {
        return dataList;
    }

    public long getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
