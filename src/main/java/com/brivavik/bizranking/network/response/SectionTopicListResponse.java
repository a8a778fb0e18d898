/*
 * Wraps a list of section topics; unlike most responses here, callers can also replace it.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SectionTopic;

import java.util.List;

public class SectionTopicListResponse {

    private List<SectionTopic> sections;

    public List<SectionTopic> getSections() {
        return sections;
    }

    public void setSections(List<SectionTopic> sections) {
        this.sections = sections;
    }
}
