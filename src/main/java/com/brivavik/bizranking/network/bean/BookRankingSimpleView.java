/*
 * Read-only pair of a ranking id and its issue label, both strings.
 */
package com.brivavik.bizranking.network.bean;

@SuppressWarnings("unused")
public class BookRankingSimpleView {

    private String rankingId;
    private String issue;

    public String getIssue() {
        return issue;
    }

    public String getRankingId() {
        return rankingId;
    }

}
