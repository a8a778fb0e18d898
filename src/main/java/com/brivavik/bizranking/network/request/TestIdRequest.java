/*
 * Wraps one string test id, assigned only by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class TestIdRequest {

    private String testId;

    public TestIdRequest(String testId) {
        this.testId = testId;
    }
}
