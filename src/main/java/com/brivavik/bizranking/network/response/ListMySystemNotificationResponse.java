/*
 * Wraps the list of SystemNotificationRecord entries; the getter returns it unchanged, or null
 * when never set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SystemNotificationRecord;

import java.util.List;

/**
 * 获取我的系统消息响应
 */

public class ListMySystemNotificationResponse {

    public List<SystemNotificationRecord> getRecords() {
        return records;
    }

    public void setRecords(List<SystemNotificationRecord> records) {
        this.records = records;
    }

    private List<SystemNotificationRecord> records;
}
