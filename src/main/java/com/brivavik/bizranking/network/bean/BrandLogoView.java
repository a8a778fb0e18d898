/*
 * Read-only brand entry; getName is the only getter that reshapes its field.
 */
package com.brivavik.bizranking.network.bean;

@SuppressWarnings("unused")
public class BrandLogoView {

    private String name;
    private String logo;
    private String photoUrl;
    private String brandId;
    private String summary;

    public String getBrandId() {
        return brandId;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * 品牌名称中含「/」时，只返回「/」之后的部分；
     */
    public String getName() {
        // indexOf > 0 ignores a slash at position 0: "Alpha/Beta" gives "Beta", "/Beta" stays
        // unchanged, "A/B/C" gives only "B", and "A/" gives "" because the -1 limit keeps trailing
        // empty parts.
        return null != name && name.indexOf("/") > 0 ? name.split("/", -1)[1] : name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSummary() {
        return summary;
    }

}
