/*
 * Read-only comment with content, creationTime and score, where the time and the score are kept as
 * strings, not parsed.
 */
package com.brivavik.bizranking.network.bean;

public class JDComment {

    private String content;
    private String creationTime;
    private String score;

    public String getContent() {
        return content;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getScore() {
        return score;
    }
}
