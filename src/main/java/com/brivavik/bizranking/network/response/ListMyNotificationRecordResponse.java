/*
 * Holds notification records and a loadMore flag. The flag is false unless the response sets it,
 * and the records are returned as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.NotificationRecordView;

import java.util.List;

public class ListMyNotificationRecordResponse {

    private boolean loadMore;
    private List<NotificationRecordView> records;

    public List<NotificationRecordView> getRecords() {
        return records;
    }

    public boolean isLoadMore() {
        return loadMore;
    }
}
