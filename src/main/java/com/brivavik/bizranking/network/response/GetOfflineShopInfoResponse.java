/*
 * Holds a list of location entries for offline shops, returned exactly as stored by getPageInfo.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.LocationInfo;

import java.util.List;

public class GetOfflineShopInfoResponse {

    private List<LocationInfo> pageInfo;
    
    public List<LocationInfo> getPageInfo() {
        return pageInfo;
    }
}
