/*
 * Wraps a list of Category channels with a getter and setter; no default list is created, so the
 * getter may return null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Category;

import java.util.List;

public class ListSpecialSaleChannelResponse {
    private List<Category> channels;

    public List<Category> getChannels() {
        return channels;
    }

    public void setChannels(List<Category> channels) {
        this.channels = channels;
    }
}
