/*
 * Read-only brand profile made of id, name, location, logo and summary strings. The class has
 * getters only, so every field stays null unless something outside the class sets it.
 */
package com.brivavik.bizranking.network.bean;

public class Brand {

    /**
     * allNames and allNamesWithSpace are stored separately; neither is derived from name here.
     */
    private String allNames;
    private String allNamesWithSpace;
    private String brandId;
    private String country;
    private String logo;
    private String name;
    private String province;
    private String summary;

    public String getAllNames() {
        return allNames;
    }

    public String getAllNamesWithSpace() {
        return allNamesWithSpace;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getCountry() {
        return country;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getSummary() {
        return summary;
    }
}
