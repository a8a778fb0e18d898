/*
 * Reads a nullable recommendation-denial flag.
 */
package com.brivavik.bizranking.network.response;

import java.util.Objects;

public class GetUserCommonSettingResponse {

    private Boolean denyRecommendation;

    /**
     * True only for Boolean.TRUE; null and false both read as false.
     */
    public boolean getDenyRecommendation() {
        return Objects.equals(Boolean.TRUE, denyRecommendation);
    }
}
