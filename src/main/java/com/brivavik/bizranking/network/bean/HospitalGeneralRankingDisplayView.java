/*
 * Title of a general ranking with its photo URLs, which are read through
 * ListUtils.removeNullObject.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class HospitalGeneralRankingDisplayView {
    private List<String> photoUrls;

    private String title;

    public List<String> getPhotoUrls() {
        return ListUtils.removeNullObject(photoUrls);
    }

    public String getTitle() {
        return title;
    }
}
