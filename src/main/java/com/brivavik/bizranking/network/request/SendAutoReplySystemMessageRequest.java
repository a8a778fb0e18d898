/*
 * Asks for an automatic system message in a conversation. A full constructor sets staff, channel,
 * ranking and insurance details; a short one sets only the message type and the conversation id.
 */
package com.brivavik.bizranking.network.request;

/**
 * 请求服务端发送系统消息
 */
public class SendAutoReplySystemMessageRequest {

    /**
     * 系统消息类型
     */
    private Integer messageType;

    /**
     * 会话ID
     */
    private Long conversationId;

    /**
     * 虚拟用户id
     */
    private String virtualStaffId;

    /**
     * 虚拟用户名称
     */
    private String virtualStaffName;

    /**
     * 是不是vip频道
     */
    private Boolean isVipChannel;

    /**
     * 榜单id
     */
    private Integer rankingId;

    /**
     * 榜单介绍语
     */
    private String rankingSummary;


    /**
     * 保险项目名称
     */
    private String insuranceProductName;


    /**
     * 保险项目id
     */
    private Integer insuranceProductId;


    /**
     * All nine values are boxed or Strings and are stored as passed, so any of them may be null.
     */
    public SendAutoReplySystemMessageRequest(Integer messageType, Long conversationId, String virtualStaffId, String virtualStaffName, Boolean isVipChannel, Integer rankingId, String rankingSummary, String insuranceProductName, Integer insuranceProductId) {
        this.messageType = messageType;
        this.conversationId = conversationId;
        this.virtualStaffId = virtualStaffId;
        this.virtualStaffName = virtualStaffName;
        this.isVipChannel = isVipChannel;
        this.rankingId = rankingId;
        this.rankingSummary = rankingSummary;
        this.insuranceProductName = insuranceProductName;
        this.insuranceProductId = insuranceProductId;
    }


    /**
     * 其他类型构造，
     * virtualStaff以及Vip Item便不用填值了。
     */
    public SendAutoReplySystemMessageRequest(Integer messageType, Long conversationId) {
        // Every field not assigned here stays null, because all of them are boxed types or
        // Strings.
        this.messageType = messageType;
        this.conversationId = conversationId;
    }

}
