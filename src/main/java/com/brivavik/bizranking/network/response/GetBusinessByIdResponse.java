/*
 * Gathers what is shown for one business: the business itself, its bookings, recommended products,
 * related rankings and its branches. Every field has a getter and a setter that assign and return
 * the field as it is, with no checks, so each list is shared as passed and may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Business;
import com.brivavik.bizranking.network.bean.CityBooking;
import com.brivavik.bizranking.network.bean.CityProduct;
import com.brivavik.bizranking.network.bean.SimpleTargetView;

import java.util.List;

public class GetBusinessByIdResponse {

    private Business business;
    private List<CityBooking> bookings;
    /**
     * Holds CityProduct entries and is exposed as getRecommends and setRecommends.
     */
    private List<CityProduct> recommends;
    private List<SimpleTargetView> relatedRankings;
    /**
     * Uses the same Business type as the main business field, so each branch carries the full
     * business shape.
     */
    private List<Business> subbranches;

    public List<CityBooking> getBookings() {
        return bookings;
    }

    public Business getBusiness() {
        return business;
    }

    public List<CityProduct> getRecommends() {
        return recommends;
    }

    public List<SimpleTargetView> getRelatedRankings() {
        return relatedRankings;
    }

    public List<Business> getSubbranches() {
        return subbranches;
    }

    public void setBookings(List<CityBooking> bookings) {
        this.bookings = bookings;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }

    public void setRecommends(List<CityProduct> recommends) {
        this.recommends = recommends;
    }

    public void setRelatedRankings(List<SimpleTargetView> relatedRankings) {
        this.relatedRankings = relatedRankings;
    }

    public void setSubbranches(List<Business> subbranches) {
        this.subbranches = subbranches;
    }
}
