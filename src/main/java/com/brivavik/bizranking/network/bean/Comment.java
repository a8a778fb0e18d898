/*
 * Describes one comment: its id, its text, a creation time as a long, the publishing user, an
 * optional reply with its own text and user, and the id of the target it belongs to.
 */
package com.brivavik.bizranking.network.bean;

public class Comment {

    private String commentId;
    private String content;
    private long createTime;
    private User publishUser;
    private String replyContent;
    private User replyUser;
    /**
     * The dialog (or other target) the comment belongs to.
     */
    private String targetId;
    /**
     * Only liked has a setter, so the liked state can change in place while every other field
     * stays as received.
     */
    private boolean liked;

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public User getPublishUser() {
        return publishUser;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public User getReplyUser() {
        return replyUser;
    }

    public String getTargetId() {
        return targetId;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
