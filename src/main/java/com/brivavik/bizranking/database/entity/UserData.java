/*
 * Room entity for the table user_data, holding one user's profile text, counters, flags, login
 * token, third-party open ids and timestamps, keyed by userId. An object is made either by the
 * public no-argument constructor plus setters or by the nested Builder. The Builder's with methods
 * fill its own copies of the fields, and build hands the Builder to a private constructor that
 * copies them over. Both paths start userId at the empty string rather than null. Column names
 * follow the field names, so they differ from the older user_account table, for example likeCount
 * against likecount and hasPwd against has_pwd.
 */
package com.brivavik.bizranking.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "user_data")
public class UserData {

    /**
     * The key is given by the caller, not generated. Two objects with the same userId map to the
     * same row, and the outcome of inserting both depends on the insert's conflict strategy.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo
    private String userId;

    @ColumnInfo
    private String username;

    @ColumnInfo
    private String nickname;

    @ColumnInfo
    private String avatarUrl;

    /**
     * Counter fields are plain ints that default to 0. Nothing in this class bounds them, so a
     * negative value is stored as given.
     */
    @ColumnInfo
    private int likeCount;

    @ColumnInfo
    private int followerCount;

    @ColumnInfo
    private int followingCount;

    /**
     * Room stores boolean fields as INTEGER 0 or 1. The same holds for top, login, talent, hasPwd
     * and enabled.
     */
    @ColumnInfo
    private boolean followed;

    @ColumnInfo
    private int gender;

    @ColumnInfo
    private int fromApp;

    @ColumnInfo
    private boolean top;

    @ColumnInfo
    private String token;

    @ColumnInfo
    private boolean login;

    @ColumnInfo
    private String mobile;

    @ColumnInfo
    private int treasure;

    @ColumnInfo
    private int commentCount;

    @ColumnInfo
    private String talentDesc;

    @ColumnInfo
    private boolean talent;

    @ColumnInfo
    private int videoLikeCount;

    @ColumnInfo
    private int collectionCount;

    @ColumnInfo
    private int videoCount;

    @ColumnInfo
    private String bio;

    /**
     * Boxed Boolean, so unlike the other flags this column can hold null. It stays null on a
     * Builder object unless withCanEditGender sets it, and on a no-argument object until
     * setCanEditGender runs.
     */
    @ColumnInfo
    private Boolean canEditGender;

    @ColumnInfo
    private boolean hasPwd;

    @ColumnInfo
    private int followCount;

    @ColumnInfo
    private int fansCount;

    /**
     * The four open id fields are separate nullable strings, and this class does not relate them
     * to each other or to userId.
     */
    @ColumnInfo
    private String weiboOpenId;

    @ColumnInfo
    private String weixinOpenId;

    @ColumnInfo
    private String qqOpenId;

    @ColumnInfo
    private String alipayOpenId;

    /**
     * Like invitedTime, lastLaunchTime and updateTime, this is a long that reads 0 until set
     * through either construction path.
     */
    @ColumnInfo
    private long createTime;

    @ColumnInfo
    private String serialCode;

    @ColumnInfo
    private long invitedTime;

    @ColumnInfo
    private long lastLaunchTime;

    /**
     * enabled and updateTime have no counterpart among the user_account columns defined in
     * BizRankingDbHelper.
     */
    @ColumnInfo
    private boolean enabled;

    @ColumnInfo
    private long updateTime;

    /**
     * Primitive long here, whereas ClickRecord and PageReadRecord2 hold userCode as a nullable
     * Long, so a UserData always carries a number, 0 until set.
     */
    @ColumnInfo
    private long userCode;

    public int getFollowCount() {
        return followCount;
    }

    public int getVideoLikeCount() {
        return videoLikeCount;
    }

    public String getWeixinOpenId() {
        return weixinOpenId;
    }

    public String getWeiboOpenId() {
        return weiboOpenId;
    }

    /**
     * Room recognises is-prefixed getters for boolean fields; isHasPwd keeps the same pattern for
     * hasPwd.
     */
    public boolean isFollowed() {
        return followed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getTreasure() {
        return treasure;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isLogin() {
        return login;
    }

    /**
     * Setters store their argument without checks. Room pairs them with the no-argument
     * constructor to fill objects read from user_data.
     */
    public void setAlipayOpenId(String alipayOpenId) {
        this.alipayOpenId = alipayOpenId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public void setCanEditGender(Boolean canEditGender) {
        this.canEditGender = canEditGender;
    }

    public void setTalent(boolean talent) {
        this.talent = talent;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public void setFromApp(int fromApp) {
        this.fromApp = fromApp;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setInvitedTime(long invitedTime) {
        this.invitedTime = invitedTime;
    }

    public void setLastLaunchTime(long lastLaunchTime) {
        this.lastLaunchTime = lastLaunchTime;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setTreasure(int treasure) {
        this.treasure = treasure;
    }

    public String getBio() {
        return bio;
    }

    public void setTalentDesc(String talentDesc) {
        this.talentDesc = talentDesc;
    }

    public boolean isHasPwd() {
        return hasPwd;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns the boxed value, which may be null, so a caller that unboxes it into a boolean must
     * check for null first.
     */
    public Boolean getCanEditGender() {
        return canEditGender;
    }

    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }

    public boolean isTalent() {
        return talent;
    }

    public void setSerialCode(String serialCode) {
        this.serialCode = serialCode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getFromApp() {
        return fromApp;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Assigns the argument as it is; the empty-string fallback for userId exists only in the two
     * constructors.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getInvitedTime() {
        return invitedTime;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getLastLaunchTime() {
        return lastLaunchTime;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setVideoLikeCount(int videoLikeCount) {
        this.videoLikeCount = videoLikeCount;
    }

    public String getTalentDesc() {
        return talentDesc;
    }

    public void setWeixinOpenId(String weixinOpenId) {
        this.weixinOpenId = weixinOpenId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setWeiboOpenId(String weiboOpenId) {
        this.weiboOpenId = weiboOpenId;
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public String getSerialCode() {
        return serialCode;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public long getUserCode() {
        return userCode;
    }

    public void setUserCode(long userCode) {
        this.userCode = userCode;
    }

    /**
     * Sets userId to the empty string so the non-null key holds before any setter runs. Every
     * other field keeps its Java default.
     */
    public UserData() {
        this.userId = "";
    }

    /**
     * Copies each builder field one-to-one, except that a null userId becomes the empty string.
     * For example, a builder given only withNickname("a") yields userId "", nickname "a", every
     * count 0 and canEditGender null. The copy is taken at this moment, so later with calls on the
     * same builder do not change the new object.
     */
    private UserData(Builder builder) {
        this.userId = builder.userId != null ? builder.userId : "";
        this.username = builder.username;
        this.nickname = builder.nickname;
        this.avatarUrl = builder.avatarUrl;
        this.likeCount = builder.likeCount;
        this.followerCount = builder.followerCount;
        this.followingCount = builder.followingCount;
        this.followed = builder.followed;
        this.gender = builder.gender;
        this.fromApp = builder.fromApp;
        this.top = builder.top;
        this.token = builder.token;
        this.login = builder.login;
        this.mobile = builder.mobile;
        this.treasure = builder.treasure;
        this.commentCount = builder.commentCount;
        this.talentDesc = builder.talentDesc;
        this.talent = builder.talent;
        this.videoLikeCount = builder.videoLikeCount;
        this.collectionCount = builder.collectionCount;
        this.videoCount = builder.videoCount;
        this.bio = builder.bio;
        this.hasPwd = builder.hasPwd;
        this.canEditGender = builder.canEditGender;
        this.followCount = builder.followCount;
        this.fansCount = builder.fansCount;
        this.weiboOpenId = builder.weiboOpenId;
        this.weixinOpenId = builder.weixinOpenId;
        this.qqOpenId = builder.qqOpenId;
        this.alipayOpenId = builder.alipayOpenId;
        this.createTime = builder.createTime;
        this.serialCode = builder.serialCode;
        this.invitedTime = builder.invitedTime;
        this.lastLaunchTime = builder.lastLaunchTime;
        this.enabled = builder.enabled;
        this.updateTime = builder.updateTime;
        this.userCode = builder.userCode;
    }

    /**
     * A fluent builder in which every with method returns the same builder. Fields never set keep
     * Java defaults: 0, false, or null for strings and canEditGender.
     */
    public static class Builder {
        private boolean followed;
        private boolean enabled;
        private boolean top;
        private boolean login;
        private int treasure;
        private boolean unusedFlagD;
        private boolean unusedFlagE;
        private boolean unusedFlagF;
        private boolean unusedFlagG;
        private long updateTime;
        private long invitedTime;
        private long lastLaunchTime;
        private long createTime;
        private long userCode;
        private int likeCount;
        private int followerCount;
        private int followingCount;
        private int gender;
        private int fromApp;
        private int commentCount;
        private boolean talent;
        private int videoLikeCount;
        private int collectionCount;
        private int videoCount;
        private boolean hasPwd;
        private int followCount;
        private int fansCount;
        /**
         * Stays null unless withUserId is called; the private UserData constructor turns that null
         * into the empty string.
         */
        private String userId;
        private String username;
        private String nickname;
        private String avatarUrl;
        private String token;
        private String mobile;
        private String talentDesc;
        private String bio;
        private String serialCode;
        private String weiboOpenId;
        private String weixinOpenId;
        private String qqOpenId;
        private String alipayOpenId;
        /**
         * Stays null unless withCanEditGender is given a value.
         */
        private Boolean canEditGender;

        public Builder() {
        }

        /**
         * Like every with method, it overwrites one field and returns the builder itself, so calls
         * chain and the last call for a field wins.
         */
        public Builder withVideoLikeCount(int videoLikeCount) {
            this.videoLikeCount = videoLikeCount;
            return this;
        }

        public Builder withCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder withTalent(boolean talent) {
            this.talent = talent;
            return this;
        }

        public Builder withBio(String bio) {
            this.bio = bio;
            return this;
        }

        public Builder withVideoCount(int videoCount) {
            this.videoCount = videoCount;
            return this;
        }

        public Builder withHasPwd(boolean hasPwd) {
            this.hasPwd = hasPwd;
            return this;
        }

        /**
         * Accepts null, which keeps the built object's canEditGender null.
         */
        public Builder withCanEditGender(Boolean canEditGender) {
            this.canEditGender = canEditGender;
            return this;
        }

        public Builder withLastLaunchTime(long lastLaunchTime) {
            this.lastLaunchTime = lastLaunchTime;
            return this;
        }

        public Builder withInvitedTime(long invitedTime) {
            this.invitedTime = invitedTime;
            return this;
        }

        public Builder withFollowCount(int followCount) {
            this.followCount = followCount;
            return this;
        }

        public Builder withFansCount(int fansCount) {
            this.fansCount = fansCount;
            return this;
        }

        public Builder withCollectionCount(int collectionCount) {
            this.collectionCount = collectionCount;
            return this;
        }

        public Builder withSerialCode(String serialCode) {
            this.serialCode = serialCode;
            return this;
        }

        public Builder withWeixinOpenId(String weixinOpenId) {
            this.weixinOpenId = weixinOpenId;
            return this;
        }

        public Builder withWeiboOpenId(String weiboOpenId) {
            this.weiboOpenId = weiboOpenId;
            return this;
        }

        public Builder withQqOpenId(String qqOpenId) {
            this.qqOpenId = qqOpenId;
            return this;
        }

        public Builder withAlipayOpenId(String alipayOpenId) {
            this.alipayOpenId = alipayOpenId;
            return this;
        }

        public Builder withUpdateTime(long updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        public Builder withUserCode(long userCode) {
            this.userCode = userCode;
            return this;
        }

        public Builder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder withLikeCount(int likeCount) {
            this.likeCount = likeCount;
            return this;
        }

        public Builder withFollowerCount(int followerCount) {
            this.followerCount = followerCount;
            return this;
        }

        public Builder withFollowingCount(int followingCount) {
            this.followingCount = followingCount;
            return this;
        }

        public Builder withGender(int gender) {
            this.gender = gender;
            return this;
        }

        public Builder withFromApp(int fromApp) {
            this.fromApp = fromApp;
            return this;
        }

        public Builder withTop(boolean top) {
            this.top = top;
            return this;
        }

        public Builder withFollowed(boolean followed) {
            this.followed = followed;
            return this;
        }

        public Builder withMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder withToken(String token) {
            this.token = token;
            return this;
        }

        public Builder withCommentCount(int commentCount) {
            this.commentCount = commentCount;
            return this;
        }

        public Builder withTreasure(int treasure) {
            this.treasure = treasure;
            return this;
        }

        public Builder withTalentDesc(String talentDesc) {
            this.talentDesc = talentDesc;
            return this;
        }

        public Builder withAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
            return this;
        }

        public Builder withNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder withLogin(boolean login) {
            this.login = login;
            return this;
        }

        /**
         * Null is accepted here, but the built object's userId will then be the empty string.
         */
        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder withUsername(String username) {
            this.username = username;
            return this;
        }

        /**
         * Each call makes a new UserData from the builder's current fields, so one builder can
         * produce several objects, each matching the fields as they stood at its call.
         */
        public UserData build() {
            return new UserData(this);
        }
    }
}
