/*
 * Wraps one list of SimpleTargetView special topics behind a plain getter and setter, returning
 * the stored reference as is; null until set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SimpleTargetView;

import java.util.List;

public class SearchSpecialTopicForAllResponse {

    private List<SimpleTargetView> specialTopics;

    public List<SimpleTargetView> getSpecialTopics() {
        return specialTopics;
    }

    public void setSpecialTopics(List<SimpleTargetView> specialTopics) {
        this.specialTopics = specialTopics;
    }
}
