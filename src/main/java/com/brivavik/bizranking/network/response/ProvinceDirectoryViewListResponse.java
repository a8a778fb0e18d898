/*
 * Holds the province directory views; the getter returns the stored list, which may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ProvinceDirectoryView;

import java.util.List;

public class ProvinceDirectoryViewListResponse {
    private List<ProvinceDirectoryView> directories;

    public List<ProvinceDirectoryView> getDirectories() {
        return directories;
    }
}
