/*
 * Holds the user's channel categories and derives lists of ids and names from them in the same
 * order, plus a position lookup by category id.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Category;

import java.util.ArrayList;
import java.util.List;

public class ListMyDiscountChannelsResponse {

    private List<Category> myChannels;
    /**
     * Like getCategoryNames, this reads myChannels directly, so it must be set first or a
     * NullPointerException follows; index i in both results refers to the same category.
     */
    public List<String> getCategoryIds(){
        List<String> categoryIds = new ArrayList<>();
        for (Category category :myChannels){
            categoryIds.add(category.getCategoryId());
        }
        return categoryIds;
    }

    public List<String> getCategoryNames(){
        List<String> categoryNames = new ArrayList<>();
        for (Category category :myChannels){
            categoryNames.add(category.getName());
        }
        return categoryNames;
    }

    public List<Category> getMyChannels() {
        return myChannels;
    }

    public int getMySubscribeIndex(){
        for (int i=0;i<myChannels.size();i++){
            // Returns the index of the first category with id "1" plus two, so a match at index 0
            // gives 2; it returns -1 when there is no match. A null category id throws here.
            if (myChannels.get(i).getCategoryId().equals("1")) return i+2;
        }
        return -1;
    }

    public void setMyChannels(List<Category> myChannels) {
        this.myChannels = myChannels;
    }
}
