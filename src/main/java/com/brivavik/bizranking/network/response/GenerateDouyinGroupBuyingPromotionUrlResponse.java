/*
 * Holds four alternative link strings for a group-buying promotion and returns each one as it is,
 * with no fallback between them, so any of them may be null.
 */
package com.brivavik.bizranking.network.response;

public class GenerateDouyinGroupBuyingPromotionUrlResponse {

    private String dy_deeplink;
    private String dy_share_link;
    private String dy_zlink;
    private String dylite_deeplink;

    public String getDy_deeplink() {
        return dy_deeplink;
    }

    public String getDy_share_link() {
        return dy_share_link;
    }

    public String getDy_zlink() {
        return dy_zlink;
    }

    public String getDylite_deeplink() {
        return dylite_deeplink;
    }
}
