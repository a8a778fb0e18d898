/*
 * Holds a conversation id, the user's reply text and an int version, all set in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class UserReplyRequest {

    private String conversationId;
    private String userReply;
    private int version;

    public UserReplyRequest(String conversationId, String userReply, int version) {
        this.conversationId = conversationId;
        this.userReply = userReply;
        this.version = version;
    }

}
