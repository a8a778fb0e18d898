/*
 * Holds a special topic page as two independent lists, its sections and its special topics; each
 * getter returns the stored reference, so null reaches callers unchanged.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SpecialTopic;
import com.brivavik.bizranking.network.bean.SpecialTopicSection;

import java.util.List;

public class GetSpecialTopicPageResponse {

    /**
     * Changes made through the list returned by getSections alter this object's state.
     */
    private List<SpecialTopicSection> sections;
    private List<SpecialTopic> specialTopics;

    public List<SpecialTopicSection> getSections() {
        return sections;
    }

    public List<SpecialTopic> getSpecialTopics() {
        return specialTopics;
    }

    public void setSections(List<SpecialTopicSection> sections) {
        this.sections = sections;
    }

    public void setSpecialTopics(List<SpecialTopic> specialTopics) {
        this.specialTopics = specialTopics;
    }

}
