package com.brivavik.bizranking.constant;

/**
 * Each value equals its constant name, in upper case.
 */
public interface IMConversationType {

    String INSURANCE = "INSURANCE";
    String INSURANCE_VIP = "INSURANCE_VIP";
    String CUSTOMER_SERVICE = "CUSTOMER_SERVICE";

}
