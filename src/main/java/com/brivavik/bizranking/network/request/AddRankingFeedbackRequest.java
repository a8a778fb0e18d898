/*
 * Carries feedback content and a link for the ranking with the given id; none of the three values
 * is checked.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class AddRankingFeedbackRequest {

    private String rankingId;
    private String content;
    private String link;

    public AddRankingFeedbackRequest(String rankingId, String content, String link) {
        this.rankingId = rankingId;
        this.content = content;
        this.link = link;
    }

}
