/*
 * Read-only text block with title, description and explanation strings; the empty constructor
 * leaves all three null, and no method in the class changes them.
 */
package com.brivavik.bizranking.network.bean;

/**
 * 原则配置项
 */

public class InsuranceTestPrincipleConfiguration {

    private String description;
    private String explain;
    private String title;

    public InsuranceTestPrincipleConfiguration() {
    }

    public String getDescription() {
        return description;
    }

    public String getExplain() {
        return explain;
    }

    public String getTitle() {
        return title;
    }
}
