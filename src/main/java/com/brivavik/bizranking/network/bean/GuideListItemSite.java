/*
 * Location record for an item: item id, latitude, longitude, address, site id and site name, with
 * plain accessors.
 */
package com.brivavik.bizranking.network.bean;

public class GuideListItemSite {

    private String itemId;

    /**
     * Boxed Float, so latitude and longitude can be null when absent. Unboxing a null one throws
     * NullPointerException, and a float keeps only about seven significant digits.
     */
    private Float latitude;

    private Float longitude;

    private String address;

    /**
     * Also boxed, so it may be null.
     */
    private Integer siteId;

    private String siteName;

    public String getAddress() {
        return address;
    }

    public String getItemId() {
        return itemId;
    }

    public Float getLatitude() {
        return latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }
}
