/*
 * Maps the app's negative error codes to messages shown to the user. Each code is the negated
 * number in its constant's name. getErrorMessage is the only lookup, and any code without a case,
 * including several declared here, falls back to the unknown-error message.
 */
package com.brivavik.bizranking.network.util;

public class ErrorCodes {

    public static final int ERROR_CODE_400 = -400;
    public static final int ERROR_CODE_401 = -401;
    public static final int ERROR_CODE_402 = -402;
    public static final int ERROR_CODE_403 = -403;
    public static final int ERROR_CODE_404 = -404;
    public static final int ERROR_CODE_407 = -407;
    public static final int ERROR_CODE_408 = -408;
    public static final int ERROR_CODE_410 = -410;
    public static final int ERROR_CODE_412 = -412;
    public static final int ERROR_CODE_420 = -420;
    public static final int ERROR_CODE_421 = -421;
    public static final int ERROR_CODE_422 = -422;
    public static final int ERROR_CODE_423 = -423;
    public static final int ERROR_CODE_424 = -424;
    public static final int ERROR_CODE_425 = -425;
    public static final int ERROR_CODE_426 = -426;
    public static final int ERROR_CODE_428 = -428;
    public static final int ERROR_CODE_430 = -430;
    public static final int ERROR_CODE_434 = -434;
    public static final int ERROR_CODE_500 = -500;
    public static final int ERROR_CODE_600 = -600;

    public static final String ERROR_MESSAGE_PHONE_REGISTERED = "该手机号已被注册";
    public static final String ERROR_MESSAGE_COMMUNITY_RESTRICTED = "违法社区公约，已被限制社区功能。";
    public static final String ERROR_MESSAGE_WITHDRAW_ACCOUNT_ABNORMAL = "你的账号存在异常，无法提现。";
    public static final String ERROR_MESSAGE_TAOBAO_CODE_FORMAT = "淘口令格式错误";
    public static final String ERROR_MESSAGE_UNKNOWN = "未知错误";
    public static final String ERROR_MESSAGE_AUTH_FAILED = "认证失败";
    public static final String ERROR_MESSAGE_NOT_LOGGED_IN = "您尚未登录/登录过期";
    public static final String ERROR_MESSAGE_RESOURCE_NOT_FOUND = "资源不存在";
    public static final String ERROR_MESSAGE_ILLEGAL_STATE = "ILLEGAL_STATE";
    public static final String ERROR_MESSAGE_NETWORK_UPDATE_FAILED = "网络更新失败，请稍后重试。";

    /**
     * Matching is by exact value, so the code must already be negative. For example,
     * getErrorMessage(-404) returns the resource-not-found message, while getErrorMessage(404)
     * returns the unknown-error text. Declared codes with no case, such as -400, -402 or -600,
     * also get the unknown-error text.
     */
    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case ERROR_CODE_401:
                return ERROR_MESSAGE_AUTH_FAILED;
            case ERROR_CODE_403:
                return ERROR_MESSAGE_NOT_LOGGED_IN;
            case ERROR_CODE_404:
                return ERROR_MESSAGE_RESOURCE_NOT_FOUND;
            case ERROR_CODE_410:
                // Unlike the other entries, this message is an upper-case identifier, not a
                // sentence.
                return ERROR_MESSAGE_ILLEGAL_STATE;
            case ERROR_CODE_421:
                return ERROR_MESSAGE_PHONE_REGISTERED;
            case ERROR_CODE_422:
                return ERROR_MESSAGE_COMMUNITY_RESTRICTED;
            case ERROR_CODE_434:
                return ERROR_MESSAGE_TAOBAO_CODE_FORMAT;
            case ERROR_CODE_428:
                return ERROR_MESSAGE_WITHDRAW_ACCOUNT_ABNORMAL;
            case ERROR_CODE_500:
                return ERROR_MESSAGE_NETWORK_UPDATE_FAILED;
            // Every unmatched code ends here, including zero and positive values, so the method
            // never returns null.
            default:
                return ERROR_MESSAGE_UNKNOWN;

        }
    }
}
