/*
 * One expert review item with its title, description, photo URLs and creation time, plus two int
 * codes whose values are listed in the nested constant classes. displayPhotoType takes a
 * DisplayPhotoType code, and targetType tells a short post from an article.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class HotProductExpertReviewView {
    private long createTime;
    private String description;
    /**
     * 参考值参见{@link DisplayPhotoType}
     */
    private int displayPhotoType;
    private String id;
    /**
     * Returned as stored, so it may be null, and its length is not checked against
     * displayPhotoType.
     */
    private List<String> photoUrls;

    /**
     * 参考值参见{@link TargetType}
     */
    private int targetType;
    private String title;

    public long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public int getDisplayPhotoType() {
        return displayPhotoType;
    }

    public String getId() {
        return id;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The codes run from 1 to 5 with no gaps; the fields are declared out of numeric order.
     */
    public static class DisplayPhotoType {
        public static final int TYPE_BIG_PHOTO = 3;
        public static final int TYPE_NONE_PHOTO = 4;
        public static final int TYPE_PURE_PHOTO = 5;
        //单张小图
        public static final int TYPE_SINGLE_PHOTO = 1;
        //多张小图
        public static final int TYPE_THREE_PHOTOS = 2;
    }

    public static class TargetType {
        public static final int TYPE_ARTICLE = 2;
        public static final int TYPE_SHORT_POST = 1;
    }
}
