/*
 * Wraps a single int hotel id, set once by the constructor and never exposed by a getter.
 */
package com.brivavik.bizranking.network.bean;

public class IntHotelIdRequest {

    private int hotelId;

    public IntHotelIdRequest(int hotelId){
        this.hotelId = hotelId;
    }
}
