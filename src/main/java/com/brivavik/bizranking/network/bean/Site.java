/*
 * Extends Business with a string list that getImage returns as held.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

/**
 * 周边搜索结果中的地点：商家的各项，另带图片列表
 */
public class Site extends Business {

    private List<String> image;

    public List<String> getImage() {
        return image;
    }
}
