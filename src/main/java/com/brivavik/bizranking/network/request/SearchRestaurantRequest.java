/*
 * Describes a restaurant search: city, text, position, district, business area, cuisine, tag,
 * grade, dining scene type, price range, sort type, paging and suggest type. Instances come only
 * from Builder, because the constructor is private. Every field is boxed or a String, so anything
 * left unset on the builder reaches the request as null.
 */
package com.brivavik.bizranking.network.request;

public class SearchRestaurantRequest {

    private Integer cityId;
    private String input;
    private Double longitude;
    private Double latitude;
    private Integer districtId;
    private Integer businessAreaId;
    private Integer cuisineId;
    private Integer tagId;
    private Integer grade;
    private Integer diningSceneType;
    private Integer minPrice;
    private Integer maxPrice;
    private Integer sortType;
    private Integer page;
    private Integer size;
    private Integer suggestType;

    /**
     * Private, and called only from Builder.build(). Twelve of the sixteen parameters are Integer,
     * so the positional order here and in build() must stay aligned; a mismatch would compile and
     * silently shift values between fields.
     */
    private SearchRestaurantRequest(Integer cityId, String input, Double longitude, Double latitude, Integer districtId, Integer businessAreaId, Integer cuisineId, Integer tagId, Integer grade, Integer diningSceneType, Integer minPrice, Integer maxPrice, Integer sortType, Integer page, Integer size, Integer suggestType) {
        this.cityId = cityId;
        this.input = input;
        this.longitude = longitude;
        this.latitude = latitude;
        this.districtId = districtId;
        this.businessAreaId = businessAreaId;
        this.cuisineId = cuisineId;
        this.tagId = tagId;
        this.grade = grade;
        this.diningSceneType = diningSceneType;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.sortType = sortType;
        this.page = page;
        this.size = size;
        this.suggestType = suggestType;
    }

    /**
     * Each with-method stores its argument and returns this for chaining. The last value written
     * wins, and null resets a field. For example,
     * withMinPrice(50).withMaxPrice(200).withMinPrice(null) leaves the min price null and the max
     * price 200.
     */
    public static class Builder {

        /**
         * All builder fields default to null and are forwarded to the request unchanged.
         */
        private Integer cityId;
        private String input;
        private Double longitude;
        private Double latitude;
        private Integer districtId;
        private Integer businessAreaId;
        private Integer cuisineId;
        private Integer tagId;
        private Integer grade;
        private Integer diningSceneType;
        private Integer minPrice;
        private Integer maxPrice;
        private Integer sortType;
        private Integer page;
        private Integer size;
        private Integer suggestType;

        /**
         * Explicit no-argument constructor; it does nothing beyond the null defaults.
         */
        public Builder() {

        }

        /**
         * Each call creates a new request from the builder's current state, so later with-calls do
         * not alter requests already built.
         */
        public SearchRestaurantRequest build() {
            return new SearchRestaurantRequest(cityId, input, longitude, latitude, districtId, businessAreaId, cuisineId, tagId, grade, diningSceneType, minPrice, maxPrice, sortType, page, size, suggestType);
        }

        public Builder withCityId(Integer cityId) {
            this.cityId = cityId;
            return this;
        }

        public Builder withInput(String input) {
            this.input = input;
            return this;
        }

        /**
         * Longitude and latitude are set separately; nothing checks that both are present.
         */
        public Builder withLongitude(Double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder withLatitude(Double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder withDistrictId(Integer districtId) {
            this.districtId = districtId;
            return this;
        }

        public Builder withBusinessAreaId(Integer businessAreaId) {
            this.businessAreaId = businessAreaId;
            return this;
        }

        /**
         * cuisineId is stored as given, null included.
         */
        public Builder withCuisineId(Integer cuisineId) {
            this.cuisineId = cuisineId;
            return this;
        }

        public Builder withTagId(Integer tagId) {
            this.tagId = tagId;
            return this;
        }

        public Builder withGrade(Integer grade) {
            this.grade = grade;
            return this;
        }

        public Builder withDiningSceneType(Integer diningSceneType) {
            this.diningSceneType = diningSceneType;
            return this;
        }

        /**
         * The price bounds are independent Integers; nothing here checks them against each other.
         */
        public Builder withMinPrice(Integer minPrice) {
            this.minPrice = minPrice;
            return this;
        }

        public Builder withMaxPrice(Integer maxPrice) {
            this.maxPrice = maxPrice;
            return this;
        }

        /**
         * sortType is passed through unchanged.
         */
        public Builder withSortType(Integer sortType) {
            this.sortType = sortType;
            return this;
        }

        public Builder withPage(Integer page) {
            this.page = page;
            return this;
        }

        public Builder withSize(Integer size) {
            this.size = size;
            return this;
        }

        /**
         * Final chained setter before build(); it accepts null like the others.
         */
        public Builder withSuggestType(Integer suggestType) {
            this.suggestType = suggestType;
            return this;
        }
    }

}
