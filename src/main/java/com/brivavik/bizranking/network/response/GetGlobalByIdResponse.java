/*
 * Wraps a single GlobalItem under the name global, with a plain getter and setter; the field is
 * null until set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.GlobalItem;

/**
 * @Description : 获取海外单品信息返回
 */
public class GetGlobalByIdResponse {


    private GlobalItem global;

    public GlobalItem getGlobal() {
        return global;
    }

    public void setGlobal(GlobalItem global) {
        this.global = global;
    }
}
