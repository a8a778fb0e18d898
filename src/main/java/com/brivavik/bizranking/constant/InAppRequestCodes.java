package com.brivavik.bizranking.constant;

/**
 * 应用内调用Activity ForResult带返回结果的请求码
 */
public interface InAppRequestCodes {

    /**
     * Request codes must stay distinct and fit in 16 bits, as startActivityForResult from a
     * FragmentActivity requires. 4097 and 4098 are within that range.
     */
    int REQUEST_1 = 1;
    int REQUEST_3 = 3;
    int REQUEST_5 = 5;
    int REQUEST_6 = 6;
    int REQUEST_7 = 7;
    int REQUEST_9 = 9;
    int REQUEST_16 = 16;
    int REQUEST_17 = 17;
    int REQUEST_18 = 18;
    int REQUEST_19 = 19;
    int REQUEST_20 = 20;
    int REQUEST_22 = 22;
    int REQUEST_23 = 23;
    int REQUEST_24 = 24;
    int REQUEST_25 = 25;
    int REQUEST_32 = 32;
    int REQUEST_36 = 36;
    int REQUEST_38 = 38;
    int REQUEST_39 = 39;
    int REQUEST_40 = 40;
    int REQUEST_41 = 41;
    int REQUEST_48 = 48;
    int REQUEST_49 = 49;
    int REQUEST_51 = 51;
    int REQUEST_52 = 52;
    int REQUEST_53 = 53;
    int REQUEST_56 = 56;
    int REQUEST_57 = 57;
    int REQUEST_64 = 64;

    int REQUEST_4097 = 4097;
    int REQUEST_4098 = 4098;

}
