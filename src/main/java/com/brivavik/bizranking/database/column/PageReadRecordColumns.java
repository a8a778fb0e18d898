/*
 * Column-name constants for the pageReadRecord table of page visits, with _ID and _COUNT inherited
 * from BaseColumns.
 */
package com.brivavik.bizranking.database.column;

import android.provider.BaseColumns;

public class PageReadRecordColumns implements BaseColumns {

    public static final String TABLE_NAME = "pageReadRecord";

    //访问页面
    public static final String PAGE = "page";

    //访问时间
    public static final String CREATE_TIME = "create_time";

    //用户code
    public static final String USER_CODE = "user_code";

}
