/*
 * Holds the five string values of one credential result: access key id, access key secret,
 * security token, an expiry time and a request id. Each value sits behind a plain getter and
 * setter, and nothing here parses, validates or relates them to each other.
 */
package com.brivavik.bizranking.network.response;

/**
 * 获取阿里云对象存储STS响应
 */

public class GetSTSResponse {

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getExpriedTime() {
        return expriedTime;
    }

    public String getRequestID() {
        return requestID;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setExpriedTime(String expriedTime) {
        this.expriedTime = expriedTime;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    private String accessKeyId;
    private String accessKeySecret;
    /**
     * Kept as a raw String with no parsing here, so any comparison with the current time must
     * convert it first.
     */
    private String expriedTime;
    private String requestID;
    private String securityToken;
}
