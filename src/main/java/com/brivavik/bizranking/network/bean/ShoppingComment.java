/*
 * Mutable record of one shopping comment on a product: its text, score, photos, chosen
 * specifications, author, and whether it is anonymous or liked. Each field has a plain getter and
 * setter with no checks, so values such as score are stored exactly as given and range rules must
 * be kept by callers.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class ShoppingComment {
    private String commentId;
    private String content;
    private long createTime;
    private String skuId;
    private String spuId;
    private int score;
    private boolean anonymous;
    private List<String> photoUrls;
    private List<String> specification;
    /**
     * The author object stays set even when anonymous is true; nothing in this class hides it.
     */
    private User user;
    private boolean liked;

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSpuId() {
        return spuId;
    }

    @SuppressWarnings("unused")
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    @SuppressWarnings("unused")
    public void setContent(String content) {
        this.content = content;
    }

    @SuppressWarnings("unused")
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @SuppressWarnings("unused")
    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    @SuppressWarnings("unused")
    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this comment.
     */
    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public int getScore() {
        return score;
    }

    public List<String> getSpecification() {
        return specification;
    }

    public User getUser() {
        return user;
    }

    /**
     * Keeps the caller's list by reference without copying, so later changes to that list affect
     * this comment.
     */
    @SuppressWarnings("unused")
    public void setPhotoUrls(List<String> photoUrls) {
        this.photoUrls = photoUrls;
    }

    @SuppressWarnings("unused")
    public void setScore(int score) {
        this.score = score;
    }

    @SuppressWarnings("unused")
    public void setSpecification(List<String> specification) {
        this.specification = specification;
    }

    @SuppressWarnings("unused")
    public void setUser(User user) {
        this.user = user;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    @SuppressWarnings("unused")
    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public boolean isLiked() {
        return liked;
    }

    /**
     * Changes only this local flag; nothing in this class sends the change anywhere.
     */
    @SuppressWarnings("unused")
    public void setLiked(boolean liked) {
        this.liked = liked;
    }

}
