/*
 * Describes a hotel search: city, text, rating grade, current position, district, business area,
 * tag, search radius, price range, scene type, paging and a suggest type. The constructor is
 * private, so callers fill a Builder through chained with-calls and then call build(). Whatever
 * was never set stays null, because every field is boxed or a String.
 */
package com.brivavik.bizranking.network.request;

public class SearchHotelRequest {

    private Integer cityId;
    private String input;
    private Integer grade;
    private Double longitude;
    private Double latitude;
    private Integer districtId;
    private Integer businessAreaId;
    private Integer tagId;
    private Integer kilometer;
    private Integer minPrice;
    private Integer maxPrice;
    private Integer hotelSceneType;
    private Integer page;
    private Integer size;
    private Integer suggestType;


    /**
     * Private, so the only way to get an instance is Builder.build(). The order of the fifteen
     * arguments here must match the call in build() exactly, since many neighbouring parameters
     * share the type Integer and a swap would still compile.
     */
    private SearchHotelRequest(Integer cityId, String input, Integer grade, Double longitude, Double latitude, Integer districtId, Integer businessAreaId, Integer tagId, Integer kilometer, Integer minPrice, Integer maxPrice, Integer hotelSceneType, Integer page, Integer size, Integer suggestType) {
        this.cityId = cityId;
        this.input = input;
        this.grade = grade;
        this.longitude = longitude;
        this.latitude = latitude;
        this.districtId = districtId;
        this.businessAreaId = businessAreaId;
        this.tagId = tagId;
        this.kilometer = kilometer;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.hotelSceneType = hotelSceneType;
        this.page = page;
        this.size = size;
        this.suggestType = suggestType;
    }

    /**
     * Mutable staging object. Each with-method stores its value and returns this, so calls can be
     * chained, and a later call to the same method overwrites the earlier one. For example, new
     * Builder().withCityId(3).withPage(1).withSize(20).build() yields a request in which only
     * those three values are non-null.
     */
    public static class Builder {

        /**
         * These start as null and hold whatever the latest with-call gave them.
         */
        private Integer cityId;
        private String input;
        private Integer grade;//评分等级
        private Double longitude;//当前位置经度
        private Double latitude;//当前位置纬度
        private Integer districtId;//区ID
        private Integer businessAreaId;//商业圈ID
        private Integer tagId;//酒店标签ID
        private Integer kilometer;//周边搜索距离
        private Integer minPrice;//最低价
        private Integer maxPrice;//最高价
        private Integer hotelSceneType;//酒店场景ID
        private Integer page;
        private Integer size;
        private Integer suggestType;

        /**
         * Makes a new request from the builder's current values on each call. The builder can be
         * reused, and changing it afterwards does not affect requests it has already built.
         */
        public SearchHotelRequest build() {
            return new SearchHotelRequest(cityId, input, grade, longitude, latitude, districtId, businessAreaId, tagId, kilometer, minPrice, maxPrice, hotelSceneType, page, size, suggestType);
        }

        public Builder withCityId(Integer cityId) {
            this.cityId = cityId;
            return this;
        }

        public Builder withInput(String input) {
            this.input = input;
            return this;
        }

        public Builder withGrade(Integer grade) {
            this.grade = grade;
            return this;
        }

        /**
         * Longitude and latitude are set independently, so a request can carry one without the
         * other.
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

        public Builder withTagId(Integer tagId) {
            this.tagId = tagId;
            return this;
        }

        public Builder withKilometer(Integer kilometer) {
            this.kilometer = kilometer;
            return this;
        }

        /**
         * Stored as given, so passing null clears a value set earlier; nothing here compares it
         * with maxPrice.
         */
        public Builder withMinPrice(Integer minPrice) {
            this.minPrice = minPrice;
            return this;
        }

        public Builder withMaxPrice(Integer maxPrice) {
            this.maxPrice = maxPrice;
            return this;
        }

        public Builder withHotelSceneType(Integer hotelSceneType) {
            this.hotelSceneType = hotelSceneType;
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
         * The last chained setter; like the others it accepts null.
         */
        public Builder withSuggestType(Integer suggestType) {
            this.suggestType = suggestType;
            return this;
        }
    }

}
