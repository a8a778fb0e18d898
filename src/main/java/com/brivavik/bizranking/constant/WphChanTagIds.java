package com.brivavik.bizranking.constant;

/**
 * 比价报告按入口类型取唯品会渠道标识（取值见 WphChanTag）
 */
public final class WphChanTagIds {

    /**
     * No entry type of a comparison request has a slot of its own among the WphChanTag values, so
     * this gives null for every entry type and GeneratePlatformGoodsUrlManager makes the link
     * without one.
     */
    public static String fromEntryType(int entryType) {
        return null;
    }
}
