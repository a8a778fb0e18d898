/*
 * Plain holder for a photo URL, a sum and a list of user target views. Each getter and setter
 * stores or returns the reference unchanged.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SimpleTargetView;

import java.util.List;

public class ListDonorByPageResponse {

    private String categoryPhotoUrl;
    /**
     * The sum is kept as text, so any arithmetic on it needs the caller to parse it first.
     */
    private String sum;
    private List<SimpleTargetView> users;

    public String getCategoryPhotoUrl() {
        return categoryPhotoUrl;
    }

    public String getSum() {
        return sum;
    }

    public List<SimpleTargetView> getUsers() {
        return users;
    }

    public void setCategoryPhotoUrl(String categoryPhotoUrl) {
        this.categoryPhotoUrl = categoryPhotoUrl;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public void setUsers(List<SimpleTargetView> users) {
        this.users = users;
    }
}
