/*
 * Withdrawal reply holding a status code and a boolean result, both read-only.
 */
package com.brivavik.bizranking.network.response;

public class WithdrawMoneyResponse {
    private int status;
    private boolean result;

    public static class Status {
        /**
         * This constant is never assigned, so it holds 0, and the three codes are 0, 1 and 2.
         */
        public static int STATUS_FAILED;
        public static int STATUS_SUCCEED = 1;
        public static int STATUS_REVIEWED = 2;
    }

    public int getStatus() {
        return status;
    }

    public boolean isResult() {
        return result;
    }
}
