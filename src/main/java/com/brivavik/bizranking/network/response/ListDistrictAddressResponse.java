/*
 * Holds district entries and can flatten them into a String array of their names, in list order.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DistrictVO;

import java.util.List;

public class ListDistrictAddressResponse {

    private List<DistrictVO> districts;
    public List<DistrictVO> getDistricts() {
        return districts;
    }

    /**
     * districts must be non-null. The array is sized to the list and slot i takes the name of
     * element i, so an empty list gives a zero-length array.
     */
    public String[] getDistrictsStringArray() {
        String[] districtsStringArray = new String[districts.size()];

        for (int i = 0; i < districts.size(); i++) {
            districtsStringArray[i] = districts.get(i).getName();
        }

        return districtsStringArray;
    }

    public void setDistricts(List<DistrictVO> districts) {
        this.districts = districts;
    }
}
