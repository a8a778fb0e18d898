package com.brivavik.bizranking.network.response;

public class GetCityCodeByGeoPointResponse {

    private String cityCode;

    // Normalizes the code to city level by replacing everything after the first four digits with "00"
    public String getCityCode() {
        // Null and codes of four characters or fewer are returned unchanged, while "440305"
        // becomes "440300".
        if (null != cityCode && cityCode.length() > 4) {
            return cityCode.substring(0, 4) + "00";
        }
        return cityCode;
    }
}
