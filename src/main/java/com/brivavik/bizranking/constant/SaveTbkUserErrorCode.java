package com.brivavik.bizranking.constant;

public interface SaveTbkUserErrorCode {

    /**
     * The codes are negative: ERROR_420 holds -420, not 420.
     */
    int ERROR_420 = -420;
    int ERROR_430 = -430;
    int ERROR_431 = -431;
    int ERROR_432 = -432;
    int ERROR_433 = -433;
    int ERROR_600 = -600;

}
