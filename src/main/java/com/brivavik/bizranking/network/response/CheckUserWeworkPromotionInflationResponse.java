/*
 * Carries an inflation rate and a result code for a promotion check.
 */
package com.brivavik.bizranking.network.response;

public class CheckUserWeworkPromotionInflationResponse {

    private Double inflateRate;
    private Integer code;

    public Integer getCode() {
        return code;
    }

    /**
     * Maps a missing rate to 0.0 so that unboxing to a primitive double cannot throw.
     */
    public double getInflateRate() {
        if (inflateRate == null) {
            return 0.0;
        } else {
            return inflateRate;
        }
    }
}
