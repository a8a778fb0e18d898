/*
 * Serializable attitude record with id, photo, price, summary, title and an editor User, plus
 * lists of related attitudes and pagings. Three helpers flatten these lists. Attitude ids and
 * titles come out as parallel lists that start with this attitude, and paging ids come out in
 * paging order. Related attitudes are read one level deep only, so their own related lists are
 * ignored.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuideAttitude implements Serializable {

    private String attitudeId;

    private String photoUrl;

    private String price;

    private String summary;

    private String title;

    private User editor;

    private List<GuideAttitude> relatedAttitudes;

    private List<GuideAttitudePaging> pagings;

    /**
     * Builds [own id, then related ids in list order]: with id "a" and related "b", "c" it returns
     * ["a","b","c"], so its size is one more than the related count. relatedAttitudes must be
     * non-null, since the loop reads it directly.
     */
    public List<String> getAllAttitudeIds() {
        List<String> list = new ArrayList<>();
        list.add(getAttitudeId());
        for (GuideAttitude relative : getRelatedAttitudes()) {
            list.add(relative.getAttitudeId());
        }
        return list;
    }

    /**
     * Collects the pagingId of each paging in order; an empty pagings list gives an empty result,
     * and pagings must be non-null.
     */
    public List<String> getAllPageIds() {
        List<String> list = new ArrayList<>();
        for (GuideAttitudePaging paging : getPagings()) {
            list.add(paging.getPagingId());
        }
        return list;
    }

    /**
     * Same order as getAllAttitudeIds, so index i in both lists refers to the same attitude.
     */
    public List<String> getAllTitles() {
        List<String> list = new ArrayList<>();
        list.add(getTitle());
        for (GuideAttitude relative : getRelatedAttitudes()) {
            list.add(relative.getTitle());
        }
        return list;
    }

    public String getAttitudeId() {
        return attitudeId;
    }

    public User getEditor() {
        return editor;
    }

    public List<GuideAttitudePaging> getPagings() {
        return pagings;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPrice() {
        return price;
    }

    public List<GuideAttitude> getRelatedAttitudes() {
        return relatedAttitudes;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public void setAttitudeId(String attitudeId) {
        this.attitudeId = attitudeId;
    }

    public void setEditor(User editor) {
        this.editor = editor;
    }

    public void setPagings(List<GuideAttitudePaging> pagings) {
        this.pagings = pagings;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRelatedAttitudes(List<GuideAttitude> relatedAttitudes) {
        this.relatedAttitudes = relatedAttitudes;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
