/*
 * Topic holder whose group list goes through ListUtils.removeNullObject on every read.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class Event220618TopicView {

    private List<Event220618TopicGroupView> groups;
    private Integer id;
    private String photoUrl;
    private String title;

    /**
     * The cleaning runs on each call instead of being cached.
     */
    public List<Event220618TopicGroupView> getGroups() {
        return ListUtils.removeNullObject(groups);
    }

    public Integer getId() {
        return id;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getTitle() {
        return title;
    }
}
