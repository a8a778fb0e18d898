/*
 * Read-only holder of FeedbackMessage items; the getter hands back the stored list itself.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.FeedbackMessage;

import java.util.List;

public class FeedbackMessageListResponse {

    private List<FeedbackMessage> messages;

    public List<FeedbackMessage> getMessages() {
        return messages;
    }
}
