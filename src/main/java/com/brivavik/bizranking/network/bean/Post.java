/*
 * Describes one serializable post: its content, a picture list and an owning specialTopicId, plus
 * a postId, a publishing user, createTime, likeCount and a liked flag that have getters only.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class Post implements Serializable {

    private String content;
    private long createTime;
    private int likeCount;
    private List<String> pictures;
    private String postId;
    private User publishUser;
    private boolean liked;
    private String specialTopicId;

    /**
     * Sets only content, specialTopicId and pictures; postId and publishUser stay null, createTime
     * and likeCount 0, and liked false. The pictures list is stored without copying.
     */
    public Post(String content, String specialTopicId, List<String> pictures) {
        this.content = content;
        this.specialTopicId = specialTopicId;
        this.pictures = pictures;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public String getPostId() {
        return postId;
    }

    public User getPublishUser() {
        return publishUser;
    }
}
