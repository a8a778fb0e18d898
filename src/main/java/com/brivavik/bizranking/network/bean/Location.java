/*
 * Holds a position as lat and lon doubles, together with a province, a city name, an adCode and a
 * districtCode.
 */
package com.brivavik.bizranking.network.bean;

public class Location {

    private String adCode;
    private String cityName;
    private String districtCode;
    private String province;
    private double lat;
    private double lon;

    /**
     * Takes lat before lon; districtCode is not a parameter, so a Location built here reads back a
     * null districtCode.
     */
    public Location(double lat, double lon, String province, String cityName, String adCode) {
        this.lat = lat;
        this.lon = lon;
        this.province = province;
        this.cityName = cityName;
        this.adCode = adCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
