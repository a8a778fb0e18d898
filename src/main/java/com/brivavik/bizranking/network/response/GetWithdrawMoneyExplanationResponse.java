/*
 * Holds a withdraw-money explanation text.
 */
package com.brivavik.bizranking.network.response;

public class GetWithdrawMoneyExplanationResponse {

    private String explanation;

    public String getExplanation() {
        return explanation;
    }

}
