/*
 * A province with its city directories, each a small id-and-title pair.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class ProvinceDirectoryView {
    private List<CityDirectoryView> cityDirectories;
    private Integer provinceId;
    private String title;

    /**
     * Sets only the id and title. cityDirectories has no setter or constructor argument, so an
     * instance built here returns null from getCityDirectories.
     */
    public ProvinceDirectoryView(Integer provinceId, String title) {
        this.provinceId = provinceId;
        this.title = title;
    }

    public List<CityDirectoryView> getCityDirectories() {
        return cityDirectories;
    }

    public Integer getProvinceId() {
        return provinceId;
    }

    public String getTitle() {
        return title;
    }


    /**
     * One city entry in a province, created with its nullable id and title and never changed
     * afterwards.
     */
    public static class CityDirectoryView {
        private Integer cityId;
        private String title;

        public CityDirectoryView(Integer cityId, String title) {
            this.cityId = cityId;
            this.title = title;
        }

        public Integer getCityId() {
            return cityId;
        }

        public String getTitle() {
            return title;
        }

    }
}
