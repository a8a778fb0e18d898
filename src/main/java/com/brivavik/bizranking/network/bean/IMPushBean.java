/*
 * Reads a push message's conversation type and tests it for the insurance VIP channel.
 */
package com.brivavik.bizranking.network.bean;

import java.util.Objects;

public class IMPushBean {
    private String conversationType;

    public String getConversationType() {
        return conversationType;
    }

    /**
     * Only the exact string INSURANCE_VIP matches; plain INSURANCE does not.
     */
    public boolean isInsuranceVipChannel() {
        return Objects.equals(conversationType, "INSURANCE_VIP");
    }
}
