/*
 * Groups a business name with its list of CityBooking entries for display. New instances come only
 * from the nested Builder because the constructor is private, and the setters still allow later
 * changes. The list is held by reference, so later changes to the source list show through.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class CityBookingView  implements Serializable {
    private String businessName;
    private List<CityBooking> cityBookings;

    public String getBusinessName() {
        return businessName;
    }

    public List<CityBooking> getCityBookings() {
        return cityBookings;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setCityBookings(List<CityBooking> cityBookings) {
        this.cityBookings = cityBookings;
    }

    /**
     * Copies both values from the builder when build runs. Later builder calls do not change a
     * view that was already built.
     */
    private CityBookingView(Builder builder) {
        businessName = builder.businessName;
        cityBookings = builder.cityBookings;
    }

    /**
     * Each value method returns the same builder so calls can be chained. Any value left unset
     * stays null in the built view.
     */
    public static final class Builder {
        private String businessName;
        private List<CityBooking> cityBookings;

        public Builder() {
        }

        public CityBookingView build() {
            return new CityBookingView(this);
        }

        public Builder businessName(String businessName) {
            this.businessName = businessName;
            return this;
        }

        public Builder cityBookings(List<CityBooking> cityBookings) {
            this.cityBookings = cityBookings;
            return this;
        }
    }

}
