/*
 * Wraps a list of ShortVideoTag objects that only the constructor sets and the getter returns as
 * the same reference; being Serializable lets UploadVideoBean carry it.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class VideoTagsBean implements Serializable {
    private List<ShortVideoTag> shortVideoTags;

    public VideoTagsBean(List<ShortVideoTag> shortVideoTags) {
        this.shortVideoTags = shortVideoTags;
    }

    public List<ShortVideoTag> getShortVideoTags() {
        return shortVideoTags;
    }
}
