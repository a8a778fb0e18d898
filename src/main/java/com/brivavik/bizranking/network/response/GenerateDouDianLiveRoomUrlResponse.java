/*
 * Carries a single deep link string for a live room, with a getter and no setter.
 */
package com.brivavik.bizranking.network.response;

public class GenerateDouDianLiveRoomUrlResponse {

    private String deepLink;

    public String getDeepLink() {
        return deepLink;
    }
}
