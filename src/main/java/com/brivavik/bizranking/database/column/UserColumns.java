/*
 * Column-name constants for user profile and account data, with _ID and _COUNT inherited from
 * BaseColumns. Unlike the other column classes here, it declares no TABLE_NAME, so the table these
 * keys apply to is chosen wherever they are used.
 */
package com.brivavik.bizranking.database.column;

import android.provider.BaseColumns;

public class UserColumns implements BaseColumns {

    /**
     * The string values are the exact stored column names and mix styles such as user_code,
     * avatarurl and invitedTime. Code should reference these constants rather than retype the
     * strings, because a slip in case or an underscore names a different column.
     */
    public static final String USER_CODE = "user_code";
    public static final String USER_ACCOUNT = "user_account";
    public static final String USER_ID = "user_id";
    public static final String USERNAME = "username";
    public static final String NICKNAME = "nickname";
    public static final String AVATAR_URL = "avatarurl";
    public static final String LIKE_COUNT = "likecount";
    public static final String FOLLOWER_COUNT = "followercount";
    public static final String FOLLOWING_COUNT = "followingcount";
    public static final String FOLLOWED = "followed";
    public static final String GENDER = "gender";
    public static final String FROM_APP = "fromapp";
    public static final String TALENT = "talent";
    public static final String TALENT_DESC = "talentdesc";
    public static final String TOP = "top";
    public static final String TOKEN = "token";

    /**
     * The second group repeats some counts under other spellings, such as FOLLOWING_COUNT and
     * FOLLOW_COUNT, or FOLLOWER_COUNT and FANS_COUNT. Each constant is a separate column name, so
     * they are not interchangeable.
     */
    public static final String HAS_PWD = "has_pwd";
    public static final String LOGIN = "login";
    public static final String TREASURE = "treasure";
    public static final String MOBILE = "mobile";
    public static final String INVITED_TIME = "invitedTime";
    public static final String COMMENT_COUNT = "commentcount";
    public static final String VIDEO_LIKE_COUNT = "videolikecount";
    public static final String FOLLOW_COUNT = "followcount";
    public static final String FANS_COUNT = "fanscount";
    public static final String LAST_LAUNCH_TIME = "lastLaunchTime";
    public static final String SERIAL_CODE = "serialCode";
    public static final String BIO = "bio";
    public static final String CAN_EDIT_GENDER = "can_edit_gender";
    public static final String CREATE_TIME = "createTime";
    public static final String COLLECTION_COUNT = "collection_count";
    public static final String QQ_OPEN_ID = "qqOpenId";
    public static final String WEIBO_OPEN_ID = "weiboOpenId";
    public static final String WEIXIN_OPEN_ID = "weixinOpenId";
    public static final String ALIPAY_OPEN_ID = "alipayOpenId";
    public static final String VIDEO_COUNT = "video_count";
}
