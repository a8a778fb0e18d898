/*
 * Wraps the text keyword passed to its constructor for a keyword search across platforms.
 */
package com.brivavik.bizranking.network.request;

public class SearchKeywordOnPlatformsRequest {

    /**
     * 文本关键字
     */
    private String keyword;
    /**
     * 唯一标识key值
     */
    private String identityKey;

    /**
     * 唯一标识value
     */
    private String identityValue;

    /**
     * The keyword is stored as passed, null included.
     */
    public SearchKeywordOnPlatformsRequest(String keyword) {
        this.keyword = keyword;
    }

}
