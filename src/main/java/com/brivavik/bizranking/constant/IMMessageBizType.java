package com.brivavik.bizranking.constant;

/**
 * Each value equals its constant name. Per the trailing notes, the SYSTEM_ entries are system
 * messages and the rest are user content or cards.
 */
public interface IMMessageBizType {

    String TEXT = "TEXT";                                               //文本消息
    String IMAGE = "IMAGE";                                             //图片消息
    String INSURANCE_RANKING_REQUEST = "INSURANCE_RANKING_REQUEST";    //保险排行榜需求消息
    String SYSTEM_INSURANCE_RANKING = "SYSTEM_INSURANCE_RANKING";      //系统保险排行榜消息
    String SYSTEM_INSURANCE_RANKING_LOAD_MORE = "SYSTEM_INSURANCE_RANKING_LOAD_MORE";//系统保险排行榜加载更多消息
    String INSURANCE_AGENT_CARD = "INSURANCE_AGENT_CARD";              //保险师名片消息
    String SYSTEM_STAFF_CHANGE = "SYSTEM_STAFF_CHANGE";                //系统服务人员变更消息
    String SYSTEM_STAFF_LEAVE = "SYSTEM_STAFF_LEAVE";                  //系统服务人员离开消息
    String SYSTEM_CONVERSATION_FINISH = "SYSTEM_CONVERSATION_FINISH";  //会话结束

}
