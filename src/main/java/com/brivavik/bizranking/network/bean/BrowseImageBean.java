/*
 * Read-only pair of an image URL list and an int current index; nothing here checks the index
 * against the list's size.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

/**
 * @Description 图片预览实体类
 */
public class BrowseImageBean {

    private int currentIndex;
    private List<String> photoUrls;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }
}
