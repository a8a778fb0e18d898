/*
 * Holds province entries and can flatten them into a String array of their names, in list order.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ProvinceVO;

import java.util.List;

public class ListProvinceAddressResponse {

    private List<ProvinceVO> provinces;
    public List<ProvinceVO> getProvinces() {
        return provinces;
    }

    /**
     * provinces must be non-null. The array is sized to the list and slot i takes the name of
     * element i, so an empty list gives a zero-length array.
     */
    public String[] getProvincesStringArray() {
        String[] provincesStringArray = new String[provinces.size()];

        for (int i = 0; i < provinces.size(); i++) {
            provincesStringArray[i] = provinces.get(i).getName();
        }

        return provincesStringArray;
    }

    public void setProvinces(List<ProvinceVO> provinces) {
        this.provinces = provinces;
    }
}
