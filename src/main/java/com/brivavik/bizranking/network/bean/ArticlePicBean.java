/*
 * Mutable pair of image URLs and a current index, both set by the constructor and replaceable
 * through setters.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

/**
 * @Description 文章图片实体类
 */
public class ArticlePicBean {
    /**
     * A String, unlike the int in BrowseImageBean; nothing here checks that it is numeric or
     * within photoUrls.
     */
    private String currentIndex;
    private List<String> photoUrls;


    /**
     * Keeps the list passed in, not a copy, so later changes to it show through this object.
     */
    public ArticlePicBean(String currentIndex, List<String> photoUrls) {
        this.currentIndex = currentIndex;
        this.photoUrls = photoUrls;
    }

    public String getCurrentIndex() {
        return currentIndex;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public void setCurrentIndex(String currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setPhotoUrls(List<String> photoUrls) {
        this.photoUrls = photoUrls;
    }
}
