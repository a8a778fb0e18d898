package com.brivavik.bizranking.constant;

/**
 * 自定义授权状态码
 */
public enum CustomAuthStatus {

    /**
     * 授权成功
     */
    Success,

    /**
     * 授权失败
     */
    Fail,

    /**
     * 授权取消
     */
    Cancel;

}
