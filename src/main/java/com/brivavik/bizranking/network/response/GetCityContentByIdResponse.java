/*
 * Holds a list of ComponentItemView under items and passes the same list reference through its
 * getter and setter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ComponentItemView;

import java.util.List;

public class GetCityContentByIdResponse {

    private List<ComponentItemView> items;

    public List<ComponentItemView> getItems() {
        return items;
    }

    public void setItems(List<ComponentItemView> items) {
        this.items = items;
    }
}
