/*
 * Holds Comment objects under dialogMessages and passes the same list reference through its getter
 * and setter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Comment;

import java.util.List;

public class GetListDialogMessagesResponse {
    private List<Comment> dialogMessages;

    public List<Comment> getDialogMessages() {
        return dialogMessages;
    }

    public void setDialogMessages(List<Comment> dialogMessages) {
        this.dialogMessages = dialogMessages;
    }
}
