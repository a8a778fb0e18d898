/*
 * Pairs a numeric city id with input text, both fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class CityIdInputRequest {
    private int cityId;
    private String input;

    public CityIdInputRequest(int cityId, String input) {
        this.cityId = cityId;
        this.input = input;
    }
}
