/*
 * Holds a ComponentView list, returned by reference through its only getter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ComponentView;

import java.util.List;

public class GetPageDataResponse {

    private List<ComponentView> components;

    public List<ComponentView> getComponents() {
        return components;
    }
}
