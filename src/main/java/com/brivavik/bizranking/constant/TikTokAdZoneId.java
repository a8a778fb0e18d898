package com.brivavik.bizranking.constant;

public interface TikTokAdZoneId {

    /**
     * Both ids are opaque strings and must be copied verbatim.
     */
    String adZoneA = "dy_107081627007562432782_6485_3289566251";
    String adZoneB = "dy_107081627007562432782_6485_567902515";

}
