/*
 * Plain holder for three strings, AliyunVideoId, UploadAddress and UploadAuth, each read and
 * written through its own getter and setter with no checks or conversion.
 */
package com.brivavik.bizranking.network.response;

public class AddVideoResponse {

    /**
     * Field names begin with a capital letter, so any mapping done by field name has to use these
     * exact spellings.
     */
    private String AliyunVideoId;
    private String UploadAddress;
    private String UploadAuth;

    public String getAliyunVideoId() {
        return AliyunVideoId;
    }

    public String getUploadAddress() {
        return UploadAddress;
    }

    public String getUploadAuth() {
        return UploadAuth;
    }

    public void setAliyunVideoId(String aliyunVideoId) {
        AliyunVideoId = aliyunVideoId;
    }

    public void setUploadAddress(String uploadAddress) {
        UploadAddress = uploadAddress;
    }

    public void setUploadAuth(String uploadAuth) {
        UploadAuth = uploadAuth;
    }
}
