/*
 * Search result entry for a special topic, with title, description, timestamps, a cover picture
 * and a list of display photos. It is read only through getters. displayPhotoType holds one of the
 * DisplayPhotoType codes, which callers compare against the nested constants.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class SpecialTopicSearchDisplayView {

    private String specialTopicId;

    private String title;

    private String description;

    private String categoryId;

    private long createTime;

    private long endTime;

    private String picUrl;

    /**
     * Expected to match a DisplayPhotoType constant from 1 to 5. The class itself never checks the
     * value, so other numbers pass through unchanged.
     */
    private int displayPhotoType;

    private byte state;

    private List<String> displayPhotos;

    public List<String> getDisplayPhotos() {
        return displayPhotos;
    }

    public String getSpecialTopicId() {
        return specialTopicId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getDisplayPhotoType() {
        return displayPhotoType;
    }

    public byte getState() {
        return state;
    }

    /**
     * Integer codes for displayPhotoType, with one code per photo layout from 1 to 5.
     */
    public static class DisplayPhotoType{
        /**
         * 单图
         */
        public static final int TYPE_SINGLE_PHOTO = 1;

        /**
         * 多图
         */
        public static final int TYPE_THREE_PHOTOS = 2;

        /**
         * 大图
         */
        public static final int TYPE_BIG_PHOTO = 3;

        /**
         * 无图
         */
        public static final int TYPE_NONE_PHOTO = 4;

        /**
         * 纯图
         */
        public static final int TYPE_PURE_PHOTO = 5;
    }
}
