/*
 * Carries one channel id string, assigned once by the constructor.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class ChannelIdRequest {
    private String channelId;

    public ChannelIdRequest(String channelId) {
        this.channelId = channelId;
    }
}
