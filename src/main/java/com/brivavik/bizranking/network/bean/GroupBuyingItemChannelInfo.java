/*
 * Describes where a group-buy item is sold and how to open it, holding a channel type code plus
 * links, applet details and rich text. Two methods translate channelType: getChannel into a
 * localized label through Android string resources, and getUserType into a numeric code. Both call
 * equals on the constant rather than on the field, so a null channelType falls through to the
 * default instead of throwing.
 */
package com.brivavik.bizranking.network.bean;

import android.content.Context;

import com.brivavik.bizranking.R;

public class GroupBuyingItemChannelInfo {
    /**
     * Codes expected in channelType. WECHAT_GROUP has no branch in either mapping method, so it
     * gives an empty label and -1.
     */
    public static class ChannelType {
        public static final String TB = "TB";
        public static final String TMALL = "TMALL";
        public static final String JD = "JD";
        public static final String PDD = "PDD";
        public static final String WECHAT_APPLET = "WECHAT_APPLET";
        public static final String WECHAT_GROUP = "WECHAT_GROUP";
        public static final String GUIDE_OFFICIAL = "GUIDE_OFFICIAL";
    }

    /**
     * The three applet fields are returned as stored; nothing here checks that they are set when
     * the channel is WECHAT_APPLET.
     */
    private String appletId;
    private String appletOriginalId;
    private String appletPath;

    private String channelType;

    private String couponUrl;
    private String groupRichText;

    private String itemId;
    private String itemLink;

    private String schemaUrl;

    public String getAppletId() {
        return appletId;
    }

    public String getAppletOriginalId() {
        return appletOriginalId;
    }

    public String getAppletPath() {
        return appletPath;
    }

    /**
     * Uses the Context only to resolve strings. Unknown or null types, and WECHAT_GROUP, return an
     * empty string rather than null, so callers can test isEmpty.
     */
    public String getChannel(Context context) {
        if (ChannelType.TB.equals(channelType)) {
            return context.getString(R.string.taobao);
        } else if (ChannelType.TMALL.equals(channelType)) {
            return context.getString(R.string.tmall);
        } else if (ChannelType.JD.equals(channelType)) {
            return context.getString(R.string.jd);
        } else if (ChannelType.PDD.equals(channelType)) {
            return context.getString(R.string.pdd);
        } else if (ChannelType.WECHAT_APPLET.equals(channelType)) {
            return context.getString(R.string.applet);
        } else if (ChannelType.GUIDE_OFFICIAL.equals(channelType)) {
            return context.getString(R.string.official_store);
        } else {
            return "";
        }
    }

    public String getChannelType() {
        return channelType;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public String getGroupRichText() {
        return groupRichText;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemLink() {
        return itemLink;
    }

    public String getSchemaUrl() {
        return schemaUrl;
    }

    /**
     * Maps only the four shop channels: TB to 0, TMALL to 1, JD to 101 and PDD to 106. Every other
     * code gives -1, including the applet and official-store codes that getChannel does label.
     */
    public int getUserType() {
        if (ChannelType.TB.equals(channelType)) {
            return 0;
        } else if (ChannelType.TMALL.equals(channelType)) {
            return 1;
        } else if (ChannelType.JD.equals(channelType)) {
            return 101;
        } else if (ChannelType.PDD.equals(channelType)) {
            return 106;
        } else {
            return -1;
        }
    }
}
