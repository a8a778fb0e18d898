/*
 * Holds a list of special topics with a plain getter and setter; a null list is returned as-is.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SpecialTopic;

import java.util.List;

public class GetSpecialTopicsResponse {
    private List<SpecialTopic> specialTopics;

    public List<SpecialTopic> getSpecialTopics() {
        return specialTopics;
    }

    public void setSpecialTopics(List<SpecialTopic> specialTopics) {
        this.specialTopics = specialTopics;
    }
}
