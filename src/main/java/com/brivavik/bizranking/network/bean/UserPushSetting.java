/*
 * Holds three independent boolean push options, newFollowVideo, receiverComment and newFans, each
 * read with an is getter and written with a setter; all start false.
 */
package com.brivavik.bizranking.network.bean;

public class UserPushSetting {

    private boolean newFollowVideo;
    private boolean receiverComment;
    private boolean newFans;

    public boolean isNewFans() {
        return newFans;
    }

    public boolean isNewFollowVideo() {
        return newFollowVideo;
    }

    public boolean isReceiverComment() {
        return receiverComment;
    }

    public void setNewFans(boolean newFans) {
        this.newFans = newFans;
    }

    public void setNewFollowVideo(boolean newFollowVideo) {
        this.newFollowVideo = newFollowVideo;
    }

    public void setReceiverComment(boolean receiverComment) {
        this.receiverComment = receiverComment;
    }
}
