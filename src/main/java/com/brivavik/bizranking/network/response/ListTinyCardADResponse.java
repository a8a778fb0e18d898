/*
 * Wraps one list of AD items, stored and returned by reference with no copying or null handling.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.AD;

import java.util.List;

public class ListTinyCardADResponse {
    private List<AD> tinyCardADs;

    public List<AD> getTinyCardADs() {
        return tinyCardADs;
    }

    public void setTinyCardADs(List<AD> tinyCardADs) {
        this.tinyCardADs = tinyCardADs;
    }
}
