/*
 * Wraps a single DeepSearchConversation, exposed read-only through getConversation and returned as
 * stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DeepSearchConversation;

public class DeepSearchConversationResponse {

    private DeepSearchConversation conversation;

    public DeepSearchConversation getConversation() {
        return conversation;
    }
}
