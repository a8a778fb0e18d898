/*
 * Holds a list of DailyTopSearch entries, which its getter returns as stored, with no copy.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DailyTopSearch;

import java.util.List;

public class DailyTopSearchListResponse {
    private List<DailyTopSearch> dailyTopSearchList;

    public List<DailyTopSearch> getDailyTopSearchList() {
        return dailyTopSearchList;
    }
}
