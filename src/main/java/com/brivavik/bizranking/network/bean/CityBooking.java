/*
 * Carries one booking entry for a city: a link, a name, a photo URL, a price kept as text rather
 * than a number, and an integer volume, all read through getters only.
 */
package com.brivavik.bizranking.network.bean;

public class CityBooking {

    private String link;
    private String name;
    private String photoUrl;
    private String price;
    private int volume;

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPrice() {
        return price;
    }

    public int getVolume() {
        return volume;
    }
}
