/*
 * Column-name constants for the thirdCategory table, which holds a category's latest version, read
 * count, type, image, ranking id and name, plus _ID and _COUNT from BaseColumns.
 */
package com.brivavik.bizranking.database.column;

import android.provider.BaseColumns;

public class ThirdCategoryColumns implements BaseColumns {

    public static final String TABLE_NAME = "thirdCategory";

    //分组Id
    public static final String CATEGORY_ID = "category_id";

    //分组最新版本
    public static final String VERSION = "version";

    //已读数量
    public static final String READ_COUNT = "read_count";

    //分组类型
    public static final String CATEGORY_TYPE = "category_type";

    //分组图片url
    public static final String CATEGORY_PHOTO_URL = "category_photo_url";

    //排行榜id
    public static final String RANKING_ID = "ranking_id";

    //分组名称
    public static final String CATEGORY_NAME = "category_name";

}
