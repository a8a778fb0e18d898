/*
 * Holds a video's title, link, cover photo URL and topic title as read-only strings.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class VideoInfo implements Serializable {

    private String title;
    private String link;
    private String photoUrl;
    private String topicTitle;

    public String getLink() {
        return link;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicTitle() {
        return topicTitle;
    }
}
