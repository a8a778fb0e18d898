/*
 * Summarises the message box: the latest record in each of four message categories and four
 * related counts. Every getter returns its field as stored, so the record getters may return null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.NotificationRecordView;
import com.brivavik.bizranking.network.bean.ShoppingCustomerServiceMessage;
import com.brivavik.bizranking.network.bean.SystemNotificationRecord;

public class GetMyMessageBoxInfoResponse {

    private SystemNotificationRecord lastSystemNotificationRecord;//最新一条系统通知消息
    private ShoppingCustomerServiceMessage lastCustomerServiceMessage;//最新一条导购客服消息
    private NotificationRecordView lastDiscountNotificationRecord;//最新一条优惠提醒消息
    private NotificationRecordView lastEditorRecommendationNotificationRecord ;//最新一条编辑推荐消息
    /**
     * The four counts are primitive ints that default to 0 unless set, so a category without a
     * count reads as zero rather than null.
     */
    private int unreadedSystemMessage;
    private int customMessageCount;
    private int discountNotificationCount;
    private int editorRecommendationNotificationCount;


    public SystemNotificationRecord getLastSystemNotificationRecord() {
        return lastSystemNotificationRecord;
    }

    public ShoppingCustomerServiceMessage getLastCustomerServiceMessage() {
        return lastCustomerServiceMessage;
    }

    public NotificationRecordView getLastDiscountNotificationRecord() {
        return lastDiscountNotificationRecord;
    }

    public NotificationRecordView getLastEditorRecommendationNotificationRecord() {
        return lastEditorRecommendationNotificationRecord;
    }

    public int getUnreadedSystemMessage() {
        return unreadedSystemMessage;
    }

    public int getCustomMessageCount() {
        return customMessageCount;
    }

    public int getDiscountNotificationCount() {
        return discountNotificationCount;
    }

    public int getEditorRecommendationNotificationCount() {
        return editorRecommendationNotificationCount;
    }
}
