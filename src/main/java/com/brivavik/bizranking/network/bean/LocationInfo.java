/*
 * Describes one place with a title, an address, a phone number and latitude and longitude doubles;
 * every field is set in the constructor and read through getters.
 */
package com.brivavik.bizranking.network.bean;

public class LocationInfo {

    private String address;
    private double latitude;
    private double longitude;
    private String phoneNumber;
    private String title;

    /**
     * The coordinates come in the order latitude then longitude, the reverse of GeoPoint's
     * two-argument constructor, so copying arguments between the two needs care.
     */
    public LocationInfo(String title, String address, double latitude, double longitude, String phoneNumber) {
        this.title = title;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.phoneNumber = phoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getTitle() {
        return title;
    }
}
