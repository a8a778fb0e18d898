/*
 * Holds a list of DeepSearchMessage entries, which getDataList returns as stored, without copying.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DeepSearchMessage;

import java.util.List;

public class DeepSearchMessageListResponse {

    private List<DeepSearchMessage> dataList;

    public List<DeepSearchMessage> getDataList() {
        return dataList;
    }
}
