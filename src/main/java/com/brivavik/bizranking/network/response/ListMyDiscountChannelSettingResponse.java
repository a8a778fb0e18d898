/*
 * Splits categories into two lists, myChannels and restChannels, each set and read on its own;
 * nothing here checks that a category appears in only one list.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Category;

import java.util.List;

public class ListMyDiscountChannelSettingResponse {
    private List<Category> myChannels;
    private List<Category> restChannels;

    public List<Category> getMyChannels() {
        return myChannels;
    }

    public List<Category> getRestChannels() {
        return restChannels;
    }

    public void setMyChannels(List<Category> myChannels) {
        this.myChannels = myChannels;
    }

    public void setRestChannels(List<Category> restChannels) {
        this.restChannels = restChannels;
    }
}
