/*
 * Reads and writes the current user's account row through UserDao and converts it to and from the
 * network User bean. saveUser and updateUser copy every User field into a UserData row with login
 * set to true. saveUser chooses between update and insert by looking the user id up first, while
 * getCurrentUser and subtractTreasure work on whichever row getLoggedInUser returns.
 * loadLoggedInUser instead queries the user_account table of the BizRankingDbHelper database
 * directly, reads the row into a UserRow through toUserRow, and builds a User from it. Both
 * readers take the token from BizrankingPreHelper, not from the stored row.
 */
package com.brivavik.bizranking.database.user;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.database.AppDatabase;
import com.brivavik.bizranking.database.BizRankingDbHelper;
import com.brivavik.bizranking.database.entity.UserData;
import com.brivavik.bizranking.database.dao.UserDao;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

public class UserRepository  {
    /**
     * Fetched once when the class loads and shared by the static and instance methods.
     */
    private static Context context= BizrankingApp.getInstance().getApplicationContext();
    public UserRepository()  {
        super();
    }


    /**
     * Reads the current treasure and writes back the difference with no lower bound: 10 minus 3
     * stores 7, and 10 minus 15 stores -5. With no logged-in row nothing is written. The read and
     * the write are two separate DAO calls.
     */
    public static void subtractTreasure(int treasure) {
        UserDao userDao=AppDatabase.getInstance(context).getUserDao();

    // The row getLoggedInUser returns decides which account is charged, and its user id selects
    // the row to update.
    UserData userAccount = userDao.getLoggedInUser();
    if (userAccount != null) {
     userDao.updateTreasure(userAccount.getUserId(),userAccount.getTreasure()-treasure);
    }
  }

    public static boolean existsUser(String userId) {
    UserDao userDao=AppDatabase.getInstance(context).getUserDao();
        int num=userDao.deleteByUserId(userId);
    return num>0;
  }

    /**
     * Returns null when getLoggedInUser finds no row. The token is read from BizrankingPreHelper
     * at call time, so a token changed there shows up without rewriting the row.
     */
    public static User getCurrentUser() {
        UserDao userDao=AppDatabase.getInstance(context).getUserDao();
    UserData user = userDao.getLoggedInUser();
    if (user != null) {
      return new User.Builder()
          .userId(user.getUserId())
              .username(user.getUsername())
          .nickname(user.getNickname())
          .avatarUrl(user.getAvatarUrl())
          .likeCount(user.getLikeCount())
          .followerCount(user.getFollowerCount())
          .followingCount(user.getFollowingCount())
          .followed(user.isFollowed())
          .gender(user.getGender())
          .fromApp(user.getFromApp())
          .talent(user.isTalent())
          .talentDesc(user.getTalentDesc())
          .top(user.isTop())
          .token(BizrankingPreHelper.getToken())
          .treasure(user.getTreasure())
          .mobile(user.getMobile())
          .commentCount(user.getCommentCount())
          .videoLikeCount(user.getVideoLikeCount())
          .followCount(user.getFollowCount())
          .fansCount(user.getFansCount())
          .bio(user.getBio())
          .canEditGender(user.getCanEditGender())
          .collectionCount(user.getCollectionCount())
          .videoCount(user.getVideoCount())
          .weixinOpenId(user.getWeixinOpenId())
          .weiboOpenId(user.getWeiboOpenId())
          .qqOpenId(user.getQqOpenId())
          .alipayOpenId(user.getAlipayOpenId())
          .createTime(user.getCreateTime())
          .serialCode(user.getSerialCode())
          .invitedTime(user.getInvitedTime())
          .lastLaunchTime(user.getLastLaunchTime())
          .hasPwd(user.isHasPwd())
          .userCode(user.getUserCode())
          .create();
    }

    return null;
  }

    /**
     * Delegates to userDao.logout(); saveUser calls this before every write.
     */
    public static void logout2() {
    UserDao userDao=AppDatabase.getInstance(context).getUserDao();
        userDao.logout();
  }

    /**
     * The saved user is the one logged in on this device. The method returns true when the insert
     * gives a row id above 0, or when the update changes at least one row.
     */
    public static boolean saveUser(User user) {
        // The UserData copy carries every User field, with login set to true.
        UserData userData =
                new UserData.Builder()
                        .withUserId(user.getUserId())
                        .withUsername(user.getUsername())
                        .withNickname(user.getNickname())
                        .withAvatarUrl(user.getAvatarUrl())
                        .withLikeCount(user.getLikeCount())
                        .withFollowerCount(user.getFollowerCount())
                        .withFollowingCount(user.getFollowingCount())
                        .withFollowed(user.isFollowed())
                        .withGender(user.getGender())
                        .withFromApp(user.getFromApp())
                        .withTalent(user.isTalent())
                        .withTalentDesc(user.getTalentDesc())
                        .withTop(user.isTop())
                        .withToken(user.getToken())
                        .withLogin(true)
                        .withTreasure(user.getTreasure())
                        .withMobile(user.getMobile())
                        .withCommentCount(user.getCommentCount())
                        .withVideoLikeCount(user.getVideoLikeCount())
                        .withFollowCount(user.getFollowCount())
                        .withFansCount(user.getFansCount())
                        .withBio(user.getBio())
                        .withCanEditGender(user.isCanEditGender())
                        .withCollectionCount(user.getCollectionCount())
                        .withVideoCount(user.getVideoCount())
                        .withWeixinOpenId(user.getWeixinOpenId())
                        .withWeiboOpenId(user.getWeiboOpenId())
                        .withQqOpenId(user.getQqOpenId())
                        .withAlipayOpenId(user.getAlipayOpenId())
                        .withCreateTime(user.getCreateTime())
                        .withSerialCode(user.getSerialCode())
                        .withInvitedTime(user.getInvitedTime())
                        .withLastLaunchTime(user.getLastLaunchTime())
                        .withHasPwd(user.isHasPwd())
                        .withUserCode(user.getUserCode())
                        .build();
        // logout2 runs before the lookup and the write, so whatever userDao.logout changes is done
        // before this user's row is written with login true.
        logout2();
        UserData userDataSaved = null;
        UserDao userDao=AppDatabase.getInstance(context).getUserDao();
        long rowId=-1;
        // TextUtils.isEmpty treats null and "" alike. Either one skips the lookup, leaves
        // userDataSaved null, and sends the user down the insert branch.
        if (!TextUtils.isEmpty(userData.getUserId())) {
            userDataSaved = userDao.getByUserId(userData.getUserId());
        }
        // A stored row with the same user id decides the write: present means update, absent means
        // insert. Saving the same id twice therefore inserts once, then updates.
        if (userDataSaved != null) {
            rowId= userDao.update(userData);
            return rowId>0;
        } else {
            rowId=userDao.insert(userData);
            return rowId>0;
        }
    }

    /**
     * Copies the same fields as saveUser, login included, but only updates. A user id with no
     * stored row returns false and nothing is inserted; logout2 is not called here.
     */
    public static boolean updateUser(User user) {
        UserData userData =
                new UserData.Builder()
                        .withUserId(user.getUserId())
                        .withUsername(user.getUsername())
                        .withNickname(user.getNickname())
                        .withAvatarUrl(user.getAvatarUrl())
                        .withLikeCount(user.getLikeCount())
                        .withFollowerCount(user.getFollowerCount())
                        .withFollowingCount(user.getFollowingCount())
                        .withFollowed(user.isFollowed())
                        .withGender(user.getGender())
                        .withFromApp(user.getFromApp())
                        .withTalent(user.isTalent())
                        .withTalentDesc(user.getTalentDesc())
                        .withTop(user.isTop())
                        .withToken(user.getToken())
                        .withLogin(true)
                        .withTreasure(user.getTreasure())
                        .withMobile(user.getMobile())
                        .withCommentCount(user.getCommentCount())
                        .withVideoLikeCount(user.getVideoLikeCount())
                        .withFollowCount(user.getFollowCount())
                        .withFansCount(user.getFansCount())
                        .withBio(user.getBio())
                        .withCanEditGender(user.isCanEditGender())
                        .withCollectionCount(user.getCollectionCount())
                        .withVideoCount(user.getVideoCount())
                        .withWeixinOpenId(user.getWeixinOpenId())
                        .withWeiboOpenId(user.getWeiboOpenId())
                        .withQqOpenId(user.getQqOpenId())
                        .withAlipayOpenId(user.getAlipayOpenId())
                        .withCreateTime(user.getCreateTime())
                        .withSerialCode(user.getSerialCode())
                        .withInvitedTime(user.getInvitedTime())
                        .withLastLaunchTime(user.getLastLaunchTime())
                        .withHasPwd(user.isHasPwd())
                        .withUserCode(user.getUserCode())
                        .build();

            UserDao userDao=AppDatabase.getInstance(context).getUserDao();
            // The update's result is a count of changed rows, kept in a long; above 0 means a
            // matching row was found.
            long rowId= userDao.update(userData);
            return rowId>0;
        }


    /**
     * Reads the cursor's current row, so the caller must already have moved it onto a row. Integer
     * flags count as true only when the stored value is exactly 1: 0 or 2 both give false. Column
     * names mix styles (avatarurl, can_edit_gender, weixinOpenId) and must match the table
     * exactly, since a missing name gives index -1 and the read throws.
     */
    private UserRow toUserRow(Cursor cursor) {
        UserRow userRow = new UserRow();
        userRow.userId = cursor.getString(cursor.getColumnIndex("user_id"));
        userRow.username = cursor.getString(cursor.getColumnIndex("username"));
        userRow.nickname = cursor.getString(cursor.getColumnIndex("nickname"));
        userRow.avatarUrl = cursor.getString(cursor.getColumnIndex("avatarurl"));
        userRow.likeCount = cursor.getInt(cursor.getColumnIndex("likecount"));
        userRow.followerCount = cursor.getInt(cursor.getColumnIndex("followercount"));
        userRow.followingCount = cursor.getInt(cursor.getColumnIndex("followingcount"));
        userRow.followed = cursor.getInt(cursor.getColumnIndex("followed")) == 1;
        userRow.gender = cursor.getInt(cursor.getColumnIndex("gender"));
        userRow.fromApp = cursor.getInt(cursor.getColumnIndex("fromapp"));
        userRow.talent = cursor.getInt(cursor.getColumnIndex("talent")) == 1;
        userRow.talentDesc = cursor.getString(cursor.getColumnIndex("talentdesc"));
        userRow.top = cursor.getInt(cursor.getColumnIndex("top")) == 1;
        userRow.token = cursor.getString(cursor.getColumnIndex("token"));
        userRow.login = cursor.getInt(cursor.getColumnIndex("login")) == 1;
        userRow.treasure = cursor.getInt(cursor.getColumnIndex("treasure"));
        userRow.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
        userRow.commentCount = cursor.getInt(cursor.getColumnIndex("commentcount"));
        userRow.videoLikeCount = cursor.getInt(cursor.getColumnIndex("videolikecount"));
        userRow.followCount = cursor.getInt(cursor.getColumnIndex("followcount"));
        userRow.fansCount = cursor.getInt(cursor.getColumnIndex("fanscount"));
        userRow.bio = cursor.getString(cursor.getColumnIndex("bio"));
        // canEditGender is a boxed Boolean, but the comparison always yields true or false, never
        // null.
        userRow.canEditGender = cursor.getInt(cursor.getColumnIndex("can_edit_gender")) == 1;
        userRow.collectionCount = cursor.getInt(cursor.getColumnIndex("collection_count"));
        userRow.videoCount = cursor.getInt(cursor.getColumnIndex("video_count"));
        userRow.weixinOpenId = cursor.getString(cursor.getColumnIndex("weixinOpenId"));
        userRow.weiboOpenId = cursor.getString(cursor.getColumnIndex("weiboOpenId"));
        userRow.qqOpenId = cursor.getString(cursor.getColumnIndex("qqOpenId"));
        userRow.alipayOpenId = cursor.getString(cursor.getColumnIndex("alipayOpenId"));
        userRow.createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        userRow.serialCode = cursor.getString(cursor.getColumnIndex("serialCode"));
        userRow.invitedTime = cursor.getLong(cursor.getColumnIndex("invitedTime"));
        userRow.lastLaunchTime = cursor.getLong(cursor.getColumnIndex("lastLaunchTime"));
        userRow.hasPwd = cursor.getInt(cursor.getColumnIndex("has_pwd")) == 1;
        // userCode stays a raw long here; unlike the record repositories, a 0 is not turned into
        // null.
        userRow.userCode = cursor.getLong(cursor.getColumnIndex("user_code"));
        return userRow;
    }

    /**
     * Queries user_account for rows with login = 1 and uses only the first one the cursor returns;
     * with no match the result is null. The query itself is not inside a try, so an exception from
     * it reaches the caller.
     */
    public User loadLoggedInUser(){

        UserRow userRow=null;
        // Opened through BizRankingDbHelper rather than AppDatabase, and closed in the finally
        // below.
        SQLiteDatabase db = new BizRankingDbHelper(context).getReadableDatabase();
        Cursor cursor = db.query("user_account", null, "login = 1", null, null, null, null);

        if (cursor != null) {
            try {
                // moveToFirst is false on an empty result, leaving userRow null.
                if (cursor.moveToFirst()) {
                    userRow = toUserRow(cursor);
                }
            } finally {
                // The cursor and database close before the User is built, so the values are first
                // copied into a UserRow to outlive them.
                cursor.close();
                db.close();
            }
        }

            User user=null;
            if(userRow!=null){
                // Follows the same field list as getCurrentUser, taking values from the copied
                // row.
                user = new User.Builder().userId(userRow.userId)
                        .username(userRow.username)
                        .nickname(userRow.nickname)
                        .avatarUrl(userRow.avatarUrl)
                        .likeCount(userRow.likeCount)
                        .followerCount(userRow.followerCount)
                        .followingCount(userRow.followingCount)
                        .followed(userRow.followed)
                        .gender(userRow.gender)
                        .fromApp(userRow.fromApp)
                        .talent(userRow.talent)
                        .talentDesc(userRow.talentDesc)
                        .top(userRow.top)
                        .token(BizrankingPreHelper.getToken())
                        .treasure(userRow.treasure)
                        .mobile(userRow.mobile)
                        .commentCount(userRow.commentCount)
                        .videoLikeCount(userRow.videoLikeCount)
                        .followCount(userRow.followCount)
                        .fansCount(userRow.fansCount)
                        .bio(userRow.bio)
                        .canEditGender(userRow.canEditGender)
                        .collectionCount(userRow.collectionCount)
                        .videoCount(userRow.videoCount)
                        .weixinOpenId(userRow.weixinOpenId)
                        .weiboOpenId(userRow.weiboOpenId)
                        .qqOpenId(userRow.qqOpenId)
                        .alipayOpenId(userRow.alipayOpenId)
                        .createTime(userRow.createTime)
                        .serialCode(userRow.serialCode)
                        .invitedTime(userRow.invitedTime)
                        .lastLaunchTime(userRow.lastLaunchTime)
                        .hasPwd(userRow.hasPwd)
                        .userCode(userRow.userCode)
                        .create();
            }

            return user;

    }
    /**
     * Plain holder for one user_account row as toUserRow reads it. Its fields are private, but the
     * enclosing UserRepository reads and writes them directly, which Java allows for a nested
     * class. It has no accessors, so code outside UserRepository cannot read them.
     */
    public static class UserRow {

        /**
         * Holds whatever getLong returned for user_code, 0 included.
         */
        private long userCode;
        private String weiboOpenId;
        private String userId;
        private String username;
        private String nickname;
        private int likeCount;
        private int followerCount;
        private int followingCount;
        private boolean followed;
        private int gender;
        private int fromApp;
        private boolean talent;
        private String talentDesc;
        private boolean top;
        private boolean login;
        private String qqOpenId;
        private int treasure;
        private String mobile;
        private int commentCount;
        private int videoLikeCount;
        private String alipayOpenId;
        private int followCount;
        private int fansCount;
        private int collectionCount;
        /**
         * Declared as a boxed Boolean, unlike the other flags; toUserRow always assigns it a
         * non-null value.
         */
        private Boolean canEditGender;
        private String bio;
        private int videoCount;
        /**
         * These three times stay the raw longs read by getLong; no unit conversion happens here.
         */
        private long invitedTime;
        private long lastLaunchTime;
        private long createTime;
        private String serialCode;
        private String weixinOpenId;
        private boolean hasPwd;
        private String token;
        private String avatarUrl;

    }

}
