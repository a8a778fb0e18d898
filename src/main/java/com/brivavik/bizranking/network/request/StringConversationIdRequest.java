/*
 * Wraps one conversation id kept as a string, assigned only by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class StringConversationIdRequest {

    private String conversationId;

    public StringConversationIdRequest(String conversationId){
        this.conversationId = conversationId;
    }
}
