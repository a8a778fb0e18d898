package com.brivavik.bizranking.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for user_data, keyed by userId. It holds the same fields as the network bean User
 * and the older user_account table. Instances come either from Room, through the no-argument
 * constructor and setters, or from Builder.
 */
@Entity(tableName = "user_data")
public class UserData {

    /**
     * The primary key must be non-null, so both constructors start it at "" rather than null.
     * Records made without an id therefore all share one key value, and setUserId must not be
     * given null.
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
     * Primitive fields map to NOT NULL columns. An unset one is saved as its Java default, such as
     * 0 or false.
     */
    @ColumnInfo
    private int likeCount;

    @ColumnInfo
    private int followerCount;

    @ColumnInfo
    private int followingCount;

    /**
     * Room stores booleans as INTEGER 0 or 1.
     */
    @ColumnInfo
    private boolean followed;

    @ColumnInfo
    private int gender;

    @ColumnInfo
    private int fromApp;

    @ColumnInfo
    private boolean talent;

    @ColumnInfo
    private String talentDesc;

    @ColumnInfo
    private boolean top;

    @ColumnInfo
    private String token;

    /**
     * Set for the user who is logged in on this device; logout clears it.
     */
    @ColumnInfo
    private boolean login;

    @ColumnInfo
    private int treasure;

    @ColumnInfo
    private String mobile;

    @ColumnInfo
    private int commentCount;

    @ColumnInfo
    private int videoLikeCount;

    @ColumnInfo
    private int followCount;

    @ColumnInfo
    private int fansCount;

    @ColumnInfo
    private String bio;

    /**
     * Unlike the other flags, this is a boxed Boolean, so it and its column can hold null.
     */
    @ColumnInfo
    private Boolean canEditGender;

    @ColumnInfo
    private int collectionCount;

    @ColumnInfo
    private int videoCount;

    @ColumnInfo
    private String weixinOpenId;

    @ColumnInfo
    private String weiboOpenId;

    @ColumnInfo
    private String qqOpenId;

    @ColumnInfo
    private String alipayOpenId;

    @ColumnInfo
    private long createTime;

    @ColumnInfo
    private String serialCode;

    @ColumnInfo
    private long invitedTime;

    @ColumnInfo
    private long lastLaunchTime;

    @ColumnInfo
    private boolean hasPwd;

    @ColumnInfo
    private long userCode;

    /**
     * Room uses this constructor. It sets userId to "" so the non-null key holds before setUserId
     * is called.
     */
    public UserData() {
        this.userId = "";
    }

    /**
     * Copies every Builder field when build runs, so later changes to the builder do not reach an
     * object already built. A null userId becomes "".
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
        this.talent = builder.talent;
        this.talentDesc = builder.talentDesc;
        this.top = builder.top;
        this.token = builder.token;
        this.login = builder.login;
        this.treasure = builder.treasure;
        this.mobile = builder.mobile;
        this.commentCount = builder.commentCount;
        this.videoLikeCount = builder.videoLikeCount;
        this.followCount = builder.followCount;
        this.fansCount = builder.fansCount;
        this.bio = builder.bio;
        this.canEditGender = builder.canEditGender;
        this.collectionCount = builder.collectionCount;
        this.videoCount = builder.videoCount;
        this.weixinOpenId = builder.weixinOpenId;
        this.weiboOpenId = builder.weiboOpenId;
        this.qqOpenId = builder.qqOpenId;
        this.alipayOpenId = builder.alipayOpenId;
        this.createTime = builder.createTime;
        this.serialCode = builder.serialCode;
        this.invitedTime = builder.invitedTime;
        this.lastLaunchTime = builder.lastLaunchTime;
        this.hasPwd = builder.hasPwd;
        this.userCode = builder.userCode;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getFromApp() {
        return fromApp;
    }

    public void setFromApp(int fromApp) {
        this.fromApp = fromApp;
    }

    public boolean isTalent() {
        return talent;
    }

    public void setTalent(boolean talent) {
        this.talent = talent;
    }

    public String getTalentDesc() {
        return talentDesc;
    }

    public void setTalentDesc(String talentDesc) {
        this.talentDesc = talentDesc;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public int getTreasure() {
        return treasure;
    }

    public void setTreasure(int treasure) {
        this.treasure = treasure;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getVideoLikeCount() {
        return videoLikeCount;
    }

    public void setVideoLikeCount(int videoLikeCount) {
        this.videoLikeCount = videoLikeCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public Boolean getCanEditGender() {
        return canEditGender;
    }

    public void setCanEditGender(Boolean canEditGender) {
        this.canEditGender = canEditGender;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public String getWeixinOpenId() {
        return weixinOpenId;
    }

    public void setWeixinOpenId(String weixinOpenId) {
        this.weixinOpenId = weixinOpenId;
    }

    public String getWeiboOpenId() {
        return weiboOpenId;
    }

    public void setWeiboOpenId(String weiboOpenId) {
        this.weiboOpenId = weiboOpenId;
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }

    public void setAlipayOpenId(String alipayOpenId) {
        this.alipayOpenId = alipayOpenId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getSerialCode() {
        return serialCode;
    }

    public void setSerialCode(String serialCode) {
        this.serialCode = serialCode;
    }

    public long getInvitedTime() {
        return invitedTime;
    }

    public void setInvitedTime(long invitedTime) {
        this.invitedTime = invitedTime;
    }

    public long getLastLaunchTime() {
        return lastLaunchTime;
    }

    public void setLastLaunchTime(long lastLaunchTime) {
        this.lastLaunchTime = lastLaunchTime;
    }

    public boolean isHasPwd() {
        return hasPwd;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public long getUserCode() {
        return userCode;
    }

    public void setUserCode(long userCode) {
        this.userCode = userCode;
    }

    /**
     * A fluent builder in which every with method returns the same builder. Fields never set keep
     * Java defaults: 0, false, or null for strings and canEditGender.
     */
    public static class Builder {
        private String userId;
        private String username;
        private String nickname;
        private String avatarUrl;
        private int likeCount;
        private int followerCount;
        private int followingCount;
        private boolean followed;
        private int gender;
        private int fromApp;
        private boolean talent;
        private String talentDesc;
        private boolean top;
        private String token;
        private boolean login;
        private int treasure;
        private String mobile;
        private int commentCount;
        private int videoLikeCount;
        private int followCount;
        private int fansCount;
        private String bio;
        private Boolean canEditGender;
        private int collectionCount;
        private int videoCount;
        private String weixinOpenId;
        private String weiboOpenId;
        private String qqOpenId;
        private String alipayOpenId;
        private long createTime;
        private String serialCode;
        private long invitedTime;
        private long lastLaunchTime;
        private boolean hasPwd;
        private long userCode;

        public Builder() {
        }

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder withUsername(String username) {
            this.username = username;
            return this;
        }

        public Builder withNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder withAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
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

        public Builder withFollowed(boolean followed) {
            this.followed = followed;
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

        public Builder withTalent(boolean talent) {
            this.talent = talent;
            return this;
        }

        public Builder withTalentDesc(String talentDesc) {
            this.talentDesc = talentDesc;
            return this;
        }

        public Builder withTop(boolean top) {
            this.top = top;
            return this;
        }

        public Builder withToken(String token) {
            this.token = token;
            return this;
        }

        public Builder withLogin(boolean login) {
            this.login = login;
            return this;
        }

        public Builder withTreasure(int treasure) {
            this.treasure = treasure;
            return this;
        }

        public Builder withMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder withCommentCount(int commentCount) {
            this.commentCount = commentCount;
            return this;
        }

        public Builder withVideoLikeCount(int videoLikeCount) {
            this.videoLikeCount = videoLikeCount;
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

        public Builder withBio(String bio) {
            this.bio = bio;
            return this;
        }

        public Builder withCanEditGender(Boolean canEditGender) {
            this.canEditGender = canEditGender;
            return this;
        }

        public Builder withCollectionCount(int collectionCount) {
            this.collectionCount = collectionCount;
            return this;
        }

        public Builder withVideoCount(int videoCount) {
            this.videoCount = videoCount;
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

        public Builder withCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder withSerialCode(String serialCode) {
            this.serialCode = serialCode;
            return this;
        }

        public Builder withInvitedTime(long invitedTime) {
            this.invitedTime = invitedTime;
            return this;
        }

        public Builder withLastLaunchTime(long lastLaunchTime) {
            this.lastLaunchTime = lastLaunchTime;
            return this;
        }

        public Builder withHasPwd(boolean hasPwd) {
            this.hasPwd = hasPwd;
            return this;
        }

        public Builder withUserCode(long userCode) {
            this.userCode = userCode;
            return this;
        }

        /**
         * Returns a new instance on each call, so one builder can produce several objects.
         */
        public UserData build() {
            return new UserData(this);
        }
    }
}
