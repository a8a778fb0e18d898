/*
 * Holds a list of provinces and returns it as stored, possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Province;

import java.util.List;

public class ProvinceListResponse {
    private List<Province> provinces;

    public List<Province> getProvinces() {
        return provinces;
    }

}
