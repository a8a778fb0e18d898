/*
 * Describes a recreation search: city, text, position, district, business area, category, tag,
 * grade, radius, sort type, paging and suggest type. The private constructor forces callers to go
 * through Builder, whose chained with-calls collect values before build() copies them over. Any
 * value never set is null, because every field is boxed or a String.
 */
package com.brivavik.bizranking.network.request;

public class SearchRecreationRequest {

    private Integer cityId;
    private String input;
    private Double longitude;
    private Double latitude;
    private Integer districtId;
    private Integer businessAreaId;
    private Integer categoryId;
    private Integer tagId;
    private Integer grade;
    private Integer kilometer;
    private Integer sortType;
    private Integer page;
    private Integer size;
    private Integer suggestType;


    /**
     * Reached only from Builder.build(). The argument order must match that call, because a swap
     * of adjacent Integer ids would still compile.
     */
    private SearchRecreationRequest(Integer cityId, String input, Double longitude, Double latitude, Integer districtId, Integer businessAreaId, Integer categoryId, Integer tagId, Integer grade, Integer kilometer, Integer sortType, Integer page, Integer size, Integer suggestType) {
        this.cityId = cityId;
        this.input = input;
        this.longitude = longitude;
        this.latitude = latitude;
        this.districtId = districtId;
        this.businessAreaId = businessAreaId;
        this.categoryId = categoryId;
        this.tagId = tagId;
        this.grade = grade;
        this.kilometer = kilometer;
        this.sortType = sortType;
        this.page = page;
        this.size = size;
        this.suggestType = suggestType;
    }

    /**
     * Collects values through with-methods that each return this. A repeated call replaces the
     * earlier value, and a null argument clears it.
     */
    public static class Builder {

        /**
         * Null until a with-call sets it; build() passes nulls through unchanged.
         */
        private Integer cityId;
        private String input;
        private Double longitude;
        private Double latitude;
        private Integer districtId;
        private Integer businessAreaId;
        private Integer categoryId;
        private Integer tagId;
        private Integer grade;
        private Integer kilometer;
        private Integer sortType;
        private Integer page;
        private Integer size;
        private Integer suggestType;

        /**
         * Holds no state beyond the field defaults, so a new builder starts with every value null.
         */
        public Builder() {

        }

        /**
         * Makes a fresh request from the current values on each call, so one builder can produce
         * several requests, for example one per page by calling withPage before each build.
         */
        public SearchRecreationRequest build() {
            return new SearchRecreationRequest(cityId, input, longitude, latitude, districtId, businessAreaId, categoryId, tagId, grade, kilometer, sortType, page, size, suggestType);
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
         * Longitude and latitude are independent setters; nothing here requires both to be set
         * together.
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

        public Builder withCategoryId(Integer categoryId) {
            this.categoryId = categoryId;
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

        /**
         * kilometer is stored as given; no range is enforced here.
         */
        public Builder withKilometer(Integer kilometer) {
            this.kilometer = kilometer;
            return this;
        }

        /**
         * sortType is passed through as an Integer with no validation here.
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
         * Last setter; it returns this like the rest, so build() can follow directly.
         */
        public Builder withSuggestType(Integer suggestType) {
            this.suggestType = suggestType;
            return this;
        }
    }

}
