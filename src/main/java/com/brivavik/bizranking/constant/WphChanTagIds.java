package com.brivavik.bizranking.constant;

/**
 * 买手比价报告按入口类型取唯品会渠道标识
 */
public interface WphChanTagIds {
    /**
     * 各入口没有单独配置的推广位，返回 null，转链时使用默认推广位。
     */
    static String fromEntryType(int entryType) {
        return null;
    }
}
