/*
 * Carries aggregate display data: a saved amount, a launch count, a title image URL and topic
 * groups. Two of the getters smooth over missing values.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Event220618TopicView;
import com.brivavik.bizranking.utils.ListUtils;

import java.math.BigDecimal;
import java.util.List;

public class GetAggregateDisplayDataResponse {

    /**
     * 累计省
     */
    private BigDecimal saveAmount;
    /**
     * 累计发车
     */
    private int launchCount;
    /**
     * 顶部图
     */
    private String eventTitleUrl;
    /**
     * 组信息
     */
    private List<Event220618TopicView> topics;

    public String getEventTitleUrl() {
        return eventTitleUrl;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    /**
     * Turns a null amount into "0". Otherwise it uses BigDecimal.toString, which can yield
     * exponent notation for some scales.
     */
    public String getSaveAmount() {
        return saveAmount == null ? "0" : saveAmount.toString();
    }

    /**
     * Sends the topics through ListUtils.removeNullObject instead of returning the field directly.
     */
    public List<Event220618TopicView> getTopics() {
        return ListUtils.removeNullObject(topics);
    }
}
