/*
 * Holds one user's account and profile data: ids, names, avatar, bio, counts, timestamps, four
 * openId strings, a token, a sessionKey and status flags. A User is created either empty through
 * the no-argument constructor or by User.Builder, whose create method copies 34 of the 39 fields;
 * sessionKey and the four hasBounded flags are never set by the builder. After construction, a
 * subset of fields can change through setters, while the rest are read-only. haveBindMobile
 * derives the phone-binding state from mobile alone.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class User implements Serializable {

    private String alipayOpenId;
    private String avatarUrl;
    private String bio;
    private int collectionCount;
    private int commentCount;
    /**
     * createTime, invitedTime and lastLaunchTime are primitive longs, so an unset time reads as 0,
     * not null.
     */
    private long createTime;
    private int fansCount;
    private int followCount;
    private int followerCount;
    private int followingCount;
    private int fromApp;
    private int gender;
    private long invitedTime;
    private long lastLaunchTime;
    private int likeCount;
    private String mobile;
    private String nickname;
    private String qqOpenId;
    private String serialCode;
    /**
     * sessionKey has a getter but no setter and no builder field, so this class never sets it.
     */
    private String sessionKey;
    private String talentDesc;
    /**
     * token is set only through the builder; there is no setter, so a different token means
     * building a new User.
     */
    private String token;
    private int treasure;
    private long userCode;
    /**
     * userId is a String, while userCode is a long; both are set only through the builder.
     */
    private String userId;
    private String username;
    private int videoCount;
    private int videoLikeCount;
    private String weiboOpenId;
    private String weixinOpenId;
    /**
     * Boxed Boolean, so null stays distinct from false, for example when the builder never calls
     * canEditGender.
     */
    private Boolean canEditGender;
    private boolean followed;
    /**
     * The four hasBounded flags have setters but are not copied by the builder, so a built User
     * starts with all of them false.
     */
    private boolean hasBoundedAlipay;
    private boolean hasBoundedQQ;
    private boolean hasBoundedWeibo;
    private boolean hasBoundedWeixin;
    private boolean hasPwd;
    private boolean talent;
    private boolean top;

    /**
     * Leaves every field at its Java default: null for the strings and canEditGender, zero for the
     * counts and times, and false for the flags.
     */
    public User() {
    }

    /**
     * Copies each builder field one to one; no value is checked or derived here, so the built User
     * reflects exactly what was set.
     */
    private User(Builder builder) {
        this.userId = builder.userId;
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

    /**
     * 是否已绑定手机号
     */
    public boolean haveBindMobile() {
        // Reads only mobile and no other field: null or "" gives false, while "a" gives true.
        return !TextUtils.isEmpty(mobile);
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }

    /**
     * Does not touch hasBoundedAlipay; code that links or unlinks an account must update that flag
     * separately.
     */
    public void setAlipayOpenId(String alipayOpenId) {
        this.alipayOpenId = alipayOpenId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * avatarUrl, nickname, bio, gender and mobile can be edited in place through setters after the
     * User is built.
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    /**
     * Returns the boxed value; using it directly in a boolean test throws NullPointerException
     * when it is null.
     */
    public Boolean isCanEditGender() {
        return canEditGender;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * fansCount, followCount, followerCount and followingCount are separate fields, each set only
     * through the builder; this class keeps no relation between them.
     */
    public int getFansCount() {
        return fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    /**
     * followed is set only by the builder; this class has no setter for it.
     */
    public boolean isFollowed() {
        return followed;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public int getFromApp() {
        return fromApp;
    }

    public int getGender() {
        return gender;
    }

    /**
     * gender is the only numeric field with a setter, so counts and times change only by building
     * a new User.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public boolean isHasBoundedAlipay() {
        return hasBoundedAlipay;
    }

    public void setHasBoundedAlipay(boolean hasBoundedAlipay) {
        this.hasBoundedAlipay = hasBoundedAlipay;
    }

    public boolean isHasBoundedQQ() {
        return hasBoundedQQ;
    }

    public void setHasBoundedQQ(boolean hasBoundedQQ) {
        this.hasBoundedQQ = hasBoundedQQ;
    }

    public boolean isHasBoundedWeibo() {
        return hasBoundedWeibo;
    }

    public void setHasBoundedWeibo(boolean hasBoundedWeibo) {
        this.hasBoundedWeibo = hasBoundedWeibo;
    }

    public boolean isHasBoundedWeixin() {
        return hasBoundedWeixin;
    }

    public void setHasBoundedWeixin(boolean hasBoundedWeixin) {
        this.hasBoundedWeixin = hasBoundedWeixin;
    }

    public boolean isHasPwd() {
        return hasPwd;
    }

    /**
     * hasPwd can come from the builder and can also change afterwards through this setter.
     */
    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public long getInvitedTime() {
        return invitedTime;
    }

    public long getLastLaunchTime() {
        return lastLaunchTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Changing mobile changes the result of haveBindMobile at once, since that method reads this
     * field directly.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    /**
     * Like the other openId setters, this leaves the matching hasBoundedQQ flag unchanged.
     */
    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }

    public String getSerialCode() {
        return serialCode;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * talent and talentDesc come only from the builder; talentDesc may be null even when talent is
     * true.
     */
    public boolean isTalent() {
        return talent;
    }

    public String getTalentDesc() {
        return talentDesc;
    }

    public String getToken() {
        return token;
    }

    public boolean isTop() {
        return top;
    }

    public int getTreasure() {
        return treasure;
    }

    public long getUserCode() {
        return userCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public int getVideoLikeCount() {
        return videoLikeCount;
    }

    public String getWeiboOpenId() {
        return weiboOpenId;
    }

    /**
     * Leaves hasBoundedWeibo as it was; the two fields never update each other here.
     */
    public void setWeiboOpenId(String weiboOpenId) {
        this.weiboOpenId = weiboOpenId;
    }

    public String getWeixinOpenId() {
        return weixinOpenId;
    }

    /**
     * Leaves hasBoundedWeixin unchanged; the openId and the flag are independent fields.
     */
    public void setWeixinOpenId(String weixinOpenId) {
        this.weixinOpenId = weixinOpenId;
    }

    /**
     * Collects values for 34 of User's fields through chained setters that each return this; any
     * setter left uncalled passes its Java default, null, 0 or false, to the User.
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
        private int treasure;
        private String mobile;
        private int commentCount;
        private int videoLikeCount;
        private int followCount;
        private int fansCount;
        private String bio;
        /**
         * Boxed like User.canEditGender, so leaving it unset yields null rather than false.
         */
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

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder username(String username) {
            this.username = username;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder avatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
            return this;
        }

        public Builder likeCount(int likeCount) {
            this.likeCount = likeCount;
            return this;
        }

        public Builder followerCount(int followerCount) {
            this.followerCount = followerCount;
            return this;
        }

        public Builder followingCount(int followingCount) {
            this.followingCount = followingCount;
            return this;
        }

        public Builder followed(boolean followed) {
            this.followed = followed;
            return this;
        }

        public Builder gender(int gender) {
            this.gender = gender;
            return this;
        }

        public Builder fromApp(int fromApp) {
            this.fromApp = fromApp;
            return this;
        }

        public Builder talent(boolean talent) {
            this.talent = talent;
            return this;
        }

        public Builder talentDesc(String talentDesc) {
            this.talentDesc = talentDesc;
            return this;
        }

        public Builder top(boolean top) {
            this.top = top;
            return this;
        }

        /**
         * The only way to give a User its token, since User has no setToken.
         */
        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder treasure(int treasure) {
            this.treasure = treasure;
            return this;
        }

        public Builder mobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder commentCount(int commentCount) {
            this.commentCount = commentCount;
            return this;
        }

        public Builder videoLikeCount(int videoLikeCount) {
            this.videoLikeCount = videoLikeCount;
            return this;
        }

        public Builder followCount(int followCount) {
            this.followCount = followCount;
            return this;
        }

        public Builder fansCount(int fansCount) {
            this.fansCount = fansCount;
            return this;
        }

        public Builder bio(String bio) {
            this.bio = bio;
            return this;
        }

        public Builder canEditGender(Boolean canEditGender) {
            this.canEditGender = canEditGender;
            return this;
        }

        public Builder collectionCount(int collectionCount) {
            this.collectionCount = collectionCount;
            return this;
        }

        public Builder videoCount(int videoCount) {
            this.videoCount = videoCount;
            return this;
        }

        public Builder weixinOpenId(String weixinOpenId) {
            this.weixinOpenId = weixinOpenId;
            return this;
        }

        public Builder weiboOpenId(String weiboOpenId) {
            this.weiboOpenId = weiboOpenId;
            return this;
        }

        public Builder qqOpenId(String qqOpenId) {
            this.qqOpenId = qqOpenId;
            return this;
        }

        public Builder alipayOpenId(String alipayOpenId) {
            this.alipayOpenId = alipayOpenId;
            return this;
        }

        public Builder createTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder serialCode(String serialCode) {
            this.serialCode = serialCode;
            return this;
        }

        public Builder invitedTime(long invitedTime) {
            this.invitedTime = invitedTime;
            return this;
        }

        public Builder lastLaunchTime(long lastLaunchTime) {
            this.lastLaunchTime = lastLaunchTime;
            return this;
        }

        public Builder hasPwd(boolean hasPwd) {
            this.hasPwd = hasPwd;
            return this;
        }

        public Builder userCode(long userCode) {
            this.userCode = userCode;
            return this;
        }

        /**
         * Each call returns a new User from the builder's current values, so the builder can be
         * reused or changed between calls.
         */
        public User create() {
            return new User(this);
        }
    }
}
