/*
 * Wraps the detail of one notification record and returns it unchanged through getRecord.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.NotificationRecordView;

/**
 * 获取消息通知返回
 */
public class GetNotificationRecordResponse {

    /**消息通知详情*/
    private NotificationRecordView record;
    
    public NotificationRecordView getRecord() {
        return record;
    }
    
}
