/*
 * Unchecked exception that carries a numeric code next to its message text.
 */
package com.brivavik.bizranking.network.exception;

/**
 * 接口请求异常，code为服务端返回的错误码（网络错误时为-99），error为提示信息
 */
public class CustomException extends RuntimeException {

    private int code;
    private String error;

    public CustomException(int code, String error) {
        // Passing error to super makes getMessage return the same text as getError.
        super(error);
        this.code = code;
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }
}
