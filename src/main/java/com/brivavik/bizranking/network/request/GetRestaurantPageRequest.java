/*
 * Holds the query for one page of restaurant results: rating grade, cuisine, sort order, price
 * range, dining period, business area, position, city, district and paging. Callers set values on
 * a Builder and call build, which passes all thirteen values to the private constructor at once.
 * Fields never set stay null. Eleven fields keep setters after building, so one request can be
 * adjusted and sent again, for example with a new page number, while cityId and size stay as
 * built.
 */
package com.brivavik.bizranking.network.request;

public class GetRestaurantPageRequest {

    /**
     * 评分等级
     */
    private Integer grade;

    /**
     * 菜系id
     */
    private Integer cuisineId;

    /**
     * 排序类型
     */
    private Integer sortType;

    /**
     * 最低价格
     */
    private Integer minPrice;

    /**
     * 最高价格
     */
    private Integer maxPrice;

    /**
     * 用餐时段
     */
    private Integer diningSceneType;

    /**
     * 商圈id
     */
    private Integer businessAreaId;

    /**
     * 经度X
     */
    private Double longitude;

    /**
     * 纬度Y
     */
    private Double latitude;

    /**
     * 城市id
     */
    private Integer cityId;

    /**
     * 地区id
     */
    private Integer districtId;

    /**
     * Page number of the result set; it has a setter, so the same request can be moved from page
     * to page.
     */
    private Integer page;

    /**
     * Number of results per page; unlike page it has no setter and is fixed once built.
     */
    private Integer size;

    public void setBusinessAreaId(Integer businessAreaId) {
        this.businessAreaId = businessAreaId;
    }

    public void setCuisineId(Integer cuisineId) {
        this.cuisineId = cuisineId;
    }

    public void setDiningSceneType(Integer diningSceneType) {
        this.diningSceneType = diningSceneType;
    }

    public void setDistrictId(Integer districtId) {
        this.districtId = districtId;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * Each price bound is stored exactly as given and may be null; the class does not compare
     * minPrice with maxPrice.
     */
    public void setMaxPrice(Integer maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(Integer minPrice) {
        this.minPrice = minPrice;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setSortType(Integer sortType) {
        this.sortType = sortType;
    }

    /**
     * Reachable only from Builder.build. Most parameters are Integer, so the order here must match
     * the call in build exactly, because a swapped pair would still compile and send the wrong
     * value.
     */
    private GetRestaurantPageRequest(Integer grade, Integer cuisineId, Integer sortType, Integer minPrice, Integer maxPrice, Integer diningSceneType, Integer businessAreaId, Double longitude, Double latitude, Integer cityId, Integer districtId, Integer page, Integer size) {
        this.grade = grade;
        this.cuisineId = cuisineId;
        this.sortType = sortType;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.diningSceneType = diningSceneType;
        this.businessAreaId = businessAreaId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.cityId = cityId;
        this.districtId = districtId;
        this.page = page;
        this.size = size;
    }

    /**
     * Mirrors the thirteen request fields one for one. Each method stores a single value and
     * returns this for chaining, and calling the same method twice keeps the last value.
     */
    public static final class Builder {
        private Integer grade;
        private Integer cuisineId;
        private Integer sortType;
        private Integer minPrice;
        private Integer maxPrice;
        private Integer diningSceneType;
        private Integer businessAreaId;
        private Double longitude;
        private Double latitude;
        private Integer cityId;
        private Integer districtId;
        private Integer page;
        private Integer size;

        /**
         * Copies the current builder values into a new request, so later changes to the builder do
         * not reach requests already built, and repeated calls give separate objects.
         */
        public GetRestaurantPageRequest build() {
            return new GetRestaurantPageRequest(grade, cuisineId, sortType, minPrice, maxPrice, diningSceneType, businessAreaId, longitude, latitude, cityId, districtId, page, size);
        }

        public Builder businessAreaId(Integer businessAreaId) {
            this.businessAreaId = businessAreaId;
            return this;
        }

        public Builder cityId(Integer cityId) {
            this.cityId = cityId;
            return this;
        }

        public Builder cuisineId(Integer cuisineId) {
            this.cuisineId = cuisineId;
            return this;
        }

        public Builder diningSceneType(Integer diningSceneType) {
            this.diningSceneType = diningSceneType;
            return this;
        }

        public Builder districtId(Integer districtId) {
            this.districtId = districtId;
            return this;
        }

        public Builder grade(Integer grade) {
            this.grade = grade;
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

        public Builder maxPrice(Integer maxPrice) {
            this.maxPrice = maxPrice;
            return this;
        }

        public Builder minPrice(Integer minPrice) {
            this.minPrice = minPrice;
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
