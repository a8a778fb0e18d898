/*
 * Holds one feedback message: its integer contentType, its text content, a creation time as a long
 * and the sender's fromId.
 */
package com.brivavik.bizranking.network.bean;

public class FeedbackMessage {

    private String content;
    private int contentType;
    private long createTime;
    private String fromId;

    /**
     * fromId is not a parameter, so a message built here keeps a null fromId.
     */
    public FeedbackMessage(int contentType, String content, long createTime) {
        this.contentType = contentType;
        this.content = content;
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public int getContentType() {
        return contentType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFromId() {
        return fromId;
    }
}
