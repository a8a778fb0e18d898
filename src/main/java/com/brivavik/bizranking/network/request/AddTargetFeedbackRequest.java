/*
 * Holds feedback on a target identified by an id and an int type, together with a contact and the
 * content.
 */
package com.brivavik.bizranking.network.request;

public class AddTargetFeedbackRequest {

    private String targetId;
    private int targetType;

    private String contact;
    private String content;

    public AddTargetFeedbackRequest(String targetId, int targetType, String contact, String content) {
        this.targetId = targetId;
        this.targetType = targetType;
        this.contact = contact;
        this.content = content;
    }

}
