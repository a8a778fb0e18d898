/*
 * Collects optional hotel-search filters, paging values and a position through a fluent Builder.
 * Callers chain calls on a Builder, and build() then copies every field into a new request. Any
 * value left unset stays null. After building, some filters and the page can still be changed
 * through setters on the request itself, but longitude, latitude, cityId and size cannot.
 */
package com.brivavik.bizranking.network.request;

public class GetHotelPageRequest {
    private Integer grade;
    private Integer kilometer;
    private Integer minPrice;
    private Integer maxPrice;
    private Integer hotelSceneType;
    private Integer businessAreaId;
    private Double longitude;
    private Double latitude;
    private Integer cityId;
    private Integer districtId;
    private Integer page;
    private Integer size;

    /**
     * Private, so build() is the only way to create an instance. It copies the builder's current
     * values, so changing the builder afterwards does not affect a request already built.
     */
    private GetHotelPageRequest(Builder builder) {
        grade = builder.grade;
        kilometer = builder.kilometer;
        minPrice = builder.minPrice;
        maxPrice = builder.maxPrice;
        hotelSceneType = builder.hotelSceneType;
        businessAreaId = builder.businessAreaId;
        longitude = builder.longitude;
        latitude = builder.latitude;
        cityId = builder.cityId;
        districtId = builder.districtId;
        page = builder.page;
        size = builder.size;
    }

    /**
     * Each method stores one value and returns the same builder so calls can be chained, for
     * example new Builder().grade(5).page(1).size(20).build(). Calling a method twice keeps the
     * last value.
     */
    public static final class Builder {
        private Integer grade;
        private Integer kilometer;
        private Integer minPrice;
        private Integer maxPrice;
        private Integer hotelSceneType;
        private Integer businessAreaId;
        private Double longitude;
        private Double latitude;
        private Integer cityId;
        private Integer districtId;
        private Integer page;
        private Integer size;

        public Builder() {
        }

        /**
         * May be called more than once; each call yields a separate request holding the builder's
         * values at that moment.
         */
        public GetHotelPageRequest build() {
            return new GetHotelPageRequest(this);
        }

        public Builder grade(Integer grade) {
            this.grade = grade;
            return this;
        }

        public Builder kilometer(Integer kilometer) {
            this.kilometer = kilometer;
            return this;
        }

        public Builder minPrice(Integer minPrice) {
            this.minPrice = minPrice;
            return this;
        }

        public Builder maxPrice(Integer maxPrice) {
            this.maxPrice = maxPrice;
            return this;
        }

        public Builder hotelSceneType(Integer hotelSceneType) {
            this.hotelSceneType = hotelSceneType;
            return this;
        }

        public Builder businessAreaId(Integer businessAreaId) {
            this.businessAreaId = businessAreaId;
            return this;
        }

        /**
         * Longitude and latitude are set independently, so setting only one leaves the other null.
         */
        public Builder longitude(Double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder latitude(Double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder cityId(Integer cityId) {
            this.cityId = cityId;
            return this;
        }

        public Builder districtId(Integer districtId) {
            this.districtId = districtId;
            return this;
        }

        public Builder page(Integer page) {
            this.page = page;
            return this;
        }

        public Builder size(Integer size) {
            this.size = size;
            return this;
        }
    }

    /**
     * These setters let a built request be reused for another query without building a new one;
     * each overwrites one field.
     */
    public void setBusinessAreaId(Integer businessAreaId) {
        this.businessAreaId = businessAreaId;
    }

    public void setDistrictId(Integer districtId) {
        this.districtId = districtId;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public void setHotelSceneType(Integer hotelSceneType) {
        this.hotelSceneType = hotelSceneType;
    }

    public void setKilometer(Integer kilometer) {
        this.kilometer = kilometer;
    }

    public void setMaxPrice(Integer maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(Integer minPrice) {
        this.minPrice = minPrice;
    }

    /**
     * Changing page alone keeps every filter, so calling setPage(page + 1) on the same request
     * moves to the next page.
     */
    public void setPage(Integer page) {
        this.page = page;
    }
}
