/*
 * Read-only brand entry that pairs a brand's id, logo and name with its list of
 * DecorationIntelligenceItem records; getIntelligenceItems returns that held list itself.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class DecorationBrandIntelligenceView {

    private String brandId;
    private String brandLogo;
    private String brandName;
    private List<DecorationIntelligenceItem> intelligenceItems;

    public String getBrandId() {
        return brandId;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public String getBrandName() {
        return brandName;
    }

    public List<DecorationIntelligenceItem> getIntelligenceItems() {
        return intelligenceItems;
    }
}
