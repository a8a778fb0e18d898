/*
 * Records play progress for a ranking video: int ranking id, long version, int duration and a
 * completion flag, all fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class UploadRankingVideoPlayRecordRequest {
    private int rankingId;
    private long version;
    private int playDuration;
    private boolean isComplete;

    public UploadRankingVideoPlayRecordRequest(int rankingId, long version, int playDuration, boolean isComplete) {
        this.rankingId = rankingId;
        this.version = version;
        this.playDuration = playDuration;
        this.isComplete = isComplete;
    }
}
