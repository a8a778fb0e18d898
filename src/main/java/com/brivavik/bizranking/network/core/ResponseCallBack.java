package com.brivavik.bizranking.network.core;

import com.brivavik.bizranking.network.exception.CustomException;

/**
 *
 * 异步请求数据回调
 */
public interface ResponseCallBack<T> {

    /**
     * 请求成功回调函数
     */
    void onSuccess(T t);

    /**
     * 请求失败回调函数
     */
    void onError(CustomException exp);

}
