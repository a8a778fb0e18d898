/*
 * Request body wrapping a single int score, set at construction.
 */
package com.brivavik.bizranking.network.request;

public class IntScoreRequest {

    private int score;

    public IntScoreRequest(int score) {
        this.score = score;
    }
}
