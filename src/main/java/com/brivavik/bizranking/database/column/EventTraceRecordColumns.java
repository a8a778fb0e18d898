/*
 * Column-name constants for the eventTraceRecord table of tracked user events. Implementing
 * BaseColumns also brings in the standard _ID and _COUNT names, so every key used for these rows
 * comes from one place.
 */
package com.brivavik.bizranking.database.column;

import android.provider.BaseColumns;

public class EventTraceRecordColumns implements BaseColumns {

    public static final String TABLE_NAME = "eventTraceRecord";

    //埋点时间
    public static final String CLICK_TIME = "click_time";

    //事件所在页面
    public static final String PAGE = "page";

    //目标页面
    public static final String NEXT_PAGE = "next_page";

    //触控目标
    public static final String VIEW_ID = "view_id";

    //目标Id
    public static final String OBJECT_ID = "object_id";

    //额外信息
    public static final String PAYLOAD = "payload";

    //用户Id
    public static final String USER_CODE = "user_code";

    //用户会话id
    public static final String SESSION_ID = "session_id";
}
