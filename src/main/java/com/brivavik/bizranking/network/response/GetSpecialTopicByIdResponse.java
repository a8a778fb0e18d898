/*
 * Wraps one special topic fetched by id; the getter returns whatever was set, including null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SpecialTopic;

public class GetSpecialTopicByIdResponse {
    private SpecialTopic specialTopic;

    public SpecialTopic getSpecialTopic() {
        return specialTopic;
    }

    public void setSpecialTopic(SpecialTopic specialTopic) {
        this.specialTopic = specialTopic;
    }
}
