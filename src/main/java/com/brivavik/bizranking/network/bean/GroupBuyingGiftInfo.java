package com.brivavik.bizranking.network.bean;

import java.util.List;

public class GroupBuyingGiftInfo {
    private String content;
    private List<String> photoUrls;

    public String getContent() {
        return content;
    }

    /**
     * Returned as stored. It may be null, and edits to it change this object.
     */
    public List<String> getPhotoUrls() {
        return photoUrls;
    }
}
