/*
 * Holds an Alipay account and a list of withdrawal options as strings, both returned exactly as
 * stored.
 */
package com.brivavik.bizranking.network.response;

import java.util.List;

public class ListWithdrawMoneyOptionResponse {

    private String alipayAccount;

    private List<String> options;

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public List<String> getOptions() {
        return options;
    }

}
