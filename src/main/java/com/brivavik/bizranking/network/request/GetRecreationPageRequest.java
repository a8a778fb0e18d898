/*
 * Holds the query for one page of recreation results: position, area, category, distance, sort
 * order and paging. Callers fill a Builder and call build, which copies every builder field into
 * the private constructor in one step. Any field never set stays null. After building, eight
 * fields can still be changed through setters, so one request can be reused, for example by moving
 * it to the next page, but cityId and size have no setter and stay as built.
 */
package com.brivavik.bizranking.network.request;

public class GetRecreationPageRequest {

    private Integer cityId;
    private Integer districtId;
    private Double longitude;
    private Double latitude;
    private Integer sortType;
    private Integer categoryId;
    private Integer kilometer;
    private Integer businessAreaId;
    private Integer page;
    private Integer size;

    /**
     * Setters cover eight of the ten fields; cityId and size can be set only through the Builder.
     */
    public void setBusinessAreaId(Integer businessAreaId) {
        this.businessAreaId = businessAreaId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setDistrictId(Integer districtId) {
        this.districtId = districtId;
    }

    public void setKilometer(Integer kilometer) {
        this.kilometer = kilometer;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setSortType(Integer sortType) {
        this.sortType = sortType;
    }

    /**
     * Private, so instances come only from Builder.build. The argument order must match the call
     * in build, because several neighbouring parameters share the type Integer and a swapped pair
     * would still compile.
     */
    private GetRecreationPageRequest(Integer cityId, Integer districtId, Double longitude, Double latitude, Integer sortType, Integer categoryId, Integer kilometer, Integer businessAreaId, Integer page, Integer size) {
        this.cityId = cityId;
        this.districtId = districtId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.sortType = sortType;
        this.categoryId = categoryId;
        this.kilometer = kilometer;
        this.businessAreaId = businessAreaId;
        this.page = page;
        this.size = size;
    }

    /**
     * Each method stores one value and returns the same builder so calls can be chained, and
     * calling one twice keeps the last value. build may be called more than once. Each call makes
     * a new request from the values held at that moment, so later builder changes leave earlier
     * requests untouched.
     */
    public static final class Builder {
        private Integer cityId;
        private Integer districtId;
        private Double longitude;
        private Double latitude;
        private Integer sortType;
        private Integer categoryId;
        private Integer kilometer;
        private Integer businessAreaId;
        private Integer page;
        private Integer size;

        public GetRecreationPageRequest build() {
            return new GetRecreationPageRequest(cityId, districtId, longitude, latitude, sortType, categoryId, kilometer, businessAreaId, page, size);
        }

        public Builder businessAreaId(Integer businessAreaId) {
            this.businessAreaId = businessAreaId;
            return this;
        }

        public Builder categoryId(Integer categoryId) {
            this.categoryId = categoryId;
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

        public Builder kilometer(Integer kilometer) {
            this.kilometer = kilometer;
            return this;
        }

        public Builder latitude(Double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(Double longitude) {
            this.longitude = longitude;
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

        public Builder sortType(Integer sortType) {
            this.sortType = sortType;
            return this;
        }
    }
}
