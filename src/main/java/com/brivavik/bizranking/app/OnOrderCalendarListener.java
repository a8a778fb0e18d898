/*
 * Both calls carry the row position and title; only selection adds description and time range.
 */
package com.brivavik.bizranking.app;

/**
 * 降价提醒的日历预约：选中时写入日历，取消时删除。
 */
public interface OnOrderCalendarListener {
    void onOrderSelected(int position, String title, String description, long startTime, long endTime);

    void onOrderDismissed(int position, String title);
}
