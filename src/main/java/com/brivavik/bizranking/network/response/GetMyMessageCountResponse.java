/*
 * Holds the current user's unread message counts by category, plus a reward-record count and a
 * favorites size, all exposed through read-only getters. getUnreadTotalCount derives one total
 * from four of the unread fields, and the feedback count is kept apart from that total.
 */
package com.brivavik.bizranking.network.response;

/**
 * 我的消息数量返回
 */

public class GetMyMessageCountResponse {

    /**
     * {@link #getUnreadTotalCount()}=={@link #unreadedSystemMessage}+{@link #customMessageCount}+{@link #discountNotificationCount}+{@link #editorRecommendationNotificationCount}
     */
    private int unreadedSystemMessage;

    /**
     * 未读反馈消息数量
     */
    private int unreadedFeedbackMessage;
    
    private int validRewardRecordCount;
    
    private int goodFavoriteSize;
    
    /**
     * 未读自定义消息数量
     */
    private int customMessageCount;
    
    /**
     * 未读优惠提醒数量
     */
    private int discountNotificationCount;
    
    /**
     * 未读编辑推荐提醒数量
     */
    private int editorRecommendationNotificationCount;
    
    public int getCustomMessageCount() {
        return customMessageCount;
    }

    public int getDiscountNotificationCount() {
        return discountNotificationCount;
    }

    public int getEditorRecommendationNotificationCount() {
    	return editorRecommendationNotificationCount;
    }
    
    public int getGoodFavoriteSize() {
    	return goodFavoriteSize;
    }
    
    /**
     * Leaves out unreadedFeedbackMessage. For example, system 2, custom 1, discount 0, editor 3
     * and feedback 5 gives a total of 6, not 11.
     */
    public int getUnreadTotalCount() {
    	return unreadedSystemMessage + customMessageCount + discountNotificationCount + editorRecommendationNotificationCount;
    }

    public int getUnreadedFeedbackMessage() {
        return unreadedFeedbackMessage;
    }

    public int getUnreadedSystemMessage() {
        return unreadedSystemMessage;
    }
    
    public int getValidRewardRecordCount() {
    	return validRewardRecordCount;
    }
}
