/*
 * Records play progress for one evaluation: an int duration and whether playback completed, all
 * fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class UploadPlayRecordRequest {
    private String evaluationId;
    private int playDuration;
    private boolean isComplete;

    public UploadPlayRecordRequest(String evaluationId, int playDuration, boolean isComplete) {
        this.evaluationId = evaluationId;
        this.playDuration = playDuration;
        this.isComplete = isComplete;
    }
}
