/*
 * Holds a string test id, a free-text reason and an int receiver id, all set in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class TestIdReasonRequest {

    private String testId;
    private String reason;
    private int receiverId;

    public TestIdReasonRequest(String testId, String reason, int receiverId) {
        this.testId = testId;
        this.reason = reason;
        this.receiverId = receiverId;
    }
}
