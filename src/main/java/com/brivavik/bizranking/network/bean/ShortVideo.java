/*
 * Describes one short video post: its texts, counts, cover picture, uploader, tags and lists of
 * related rankings, products, businesses and purchase links. Accessors only store and return
 * fields, and four have methods turn each related list into a yes or no answer that treats null
 * and empty alike. The class is Serializable, so every non-null object it holds, including the
 * lists' elements and the user, must be serializable when an instance is written out.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class ShortVideo implements Serializable {
    private long createTime;
    private String description;//视频描述
    private int length;//时长
    private String photoUrl;//视频展示用的图片
    /**
     * A separate id from videoId; both are plain strings and nothing here links their values.
     */
    private String aliyunVideoId;
    private String videoId;//投稿id
    private int commentCount;
    private int shareCount;
    /**
     * setLiked does not change likeCount, and setLikeCount does not change liked, so a caller
     * toggling a like must update both to keep them consistent.
     */
    private int likeCount;
    private boolean recommended;   //是否需要首页推荐
    private boolean liked;
    private String remark;   //备注，如投稿审核未通过的原因
    private String title;//视频标题
    private List<PurchasingView> promotionList;//相关购买信息

    private List<ShortVideoTag> tags;

    public String getAliyunVideoId() {
        return aliyunVideoId;
    }

    /**
     * Fields are declared between methods, but each is an ordinary instance field that starts null
     * like the others.
     */
    private List<SimpleTargetView> relatedRankings;

    public List<ShortVideoTag> getTags() {
        return tags;
    }

    public void setTags(List<ShortVideoTag> tags) {
        this.tags = tags;
    }

    private List<ProductInfo> relatedProducts;//相关商品

    private List<Business> relatedBusinesses;

    public List<Business> getRelatedBusinesses() {
        return relatedBusinesses;
    }

    public void setRelatedBusinesses(List<Business> relatedBusinesses) {
        this.relatedBusinesses = relatedBusinesses;
    }

    private User user;

    private boolean top;//是否置顶视频


    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public List<PurchasingView> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(List<PurchasingView> promotionList) {
        this.promotionList = promotionList;
    }

    public List<SimpleTargetView> getRelatedRankings() {
        return relatedRankings;
    }

    public void setRelatedRankings(List<SimpleTargetView> relatedRankings) {
        this.relatedRankings = relatedRankings;
    }

    public List<ProductInfo> getRelatedProducts() {
        return relatedProducts;
    }

    public void setRelatedProducts(List<ProductInfo> relatedProducts) {
        this.relatedProducts = relatedProducts;
    }



    public long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    /**
     * An int with no unit fixed here; nothing in this class converts it.
     */
    public int getLength() {
        return length;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }


    public String getVideoId() {
        return videoId;
    }


    public int getCommentCount() {
        return commentCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public String getRemark() {
        return remark;
    }

    public String getTitle() {
        return title;
    }

    public User getUser() {
        return user;
    }


    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }


    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setAliyunVideoId(String aliyunVideoId) {
        this.aliyunVideoId = aliyunVideoId;
    }
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Checks null first so size() is never called on a missing list; both null and an empty list
     * give false, so a true result means index 0 exists.
     */
    public boolean haveRelatedProducts() {
        return null != relatedProducts && relatedProducts.size() > 0;
    }

    /**
     * Same rule for relatedBusinesses: a list of one element gives true, an empty or null list
     * gives false.
     */
    public boolean haveRelatedBusiness() {
        return null != relatedBusinesses && relatedBusinesses.size() > 0;
    }

    /**
     * Same null-then-size check, applied to relatedRankings.
     */
    public boolean haveRelatedRankings() {
        return null != this.relatedRankings && this.relatedRankings.size() > 0;
    }

    /**
     * Same null-then-size check, applied to promotionList.
     */
    public boolean havePromotionList() {
        return null != this.promotionList && this.promotionList.size() > 0;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
