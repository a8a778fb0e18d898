/*
 * Holds an Integer amount, which reads null until a value is set.
 */
package com.brivavik.bizranking.network.response;

public class AmountResponse {
    private Integer amount;

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
