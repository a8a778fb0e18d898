/*
 * Carries one product entry for a city, with a comment, a name, a photo URL and a price held as a
 * string; the class offers getters only and no setters.
 */
package com.brivavik.bizranking.network.bean;

public class CityProduct {

    private String comment;
    private String name;
    private String photoUrl;
    private String price;

    public String getComment() {
        return comment;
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
}
