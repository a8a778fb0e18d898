/*
 * Wraps one int amount, assigned only by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class WithdrawMoneyRequest {

    private int amount;

    public WithdrawMoneyRequest(int amount) {
        this.amount = amount;
    }
}
