/*
 * Serializable holder for two pattern lists and one single pattern, exposed only through getters
 * that return the stored references.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.PlatformLinkPattern;

import java.io.Serializable;
import java.util.List;

public class ListGoodsLinkPatternsResponse implements Serializable {

    private List<PlatformLinkPattern> commandPatterns;
    /**
     * Holds a single pattern, unlike the two list fields beside it. With no setters, all three
     * fields are filled only by reflection or deserialization.
     */
    private PlatformLinkPattern jdCartPatterns;
    private List<PlatformLinkPattern> patterns;

    public List<PlatformLinkPattern> getCommandPatterns() {
        return commandPatterns;
    }

    public PlatformLinkPattern getJdCartPatterns() {
        return jdCartPatterns;
    }

    public List<PlatformLinkPattern> getPatterns() {
        return patterns;
    }

}
