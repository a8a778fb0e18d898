/*
 * Wraps a single BusinessArea object with a plain getter and setter; the field stays null until
 * set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.BusinessArea;

public class GetBusinessAreaByIdResponse {
    private BusinessArea businessArea;

    public BusinessArea getBusinessArea() {
        return businessArea;
    }

    public void setBusinessArea(BusinessArea businessArea) {
        this.businessArea = businessArea;
    }
}
