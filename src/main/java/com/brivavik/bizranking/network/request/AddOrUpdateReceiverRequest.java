/*
 * Builds a receiver address request in which the name, mobile number and detailed address are
 * encrypted with AESEncrypt. Province, city, district, their codes, receiverId and the top flag
 * are kept as given. Encryption happens in the constructor with the key read from
 * BizrankingPreHelper at that moment, so the key stored at construction time is the one used for
 * all three fields.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.utils.AESEncrypt;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

public class AddOrUpdateReceiverRequest {

    private int receiverId;
    private String receiverName;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String addressDetail;
    private boolean top;
    /**
     * The region codes are boxed, so a missing code can stay null.
     */
    private Long provinceCode;
    private Long cityCode;
    private Long districtCode;

    public AddOrUpdateReceiverRequest(int receiverId, String receiverName, String mobile, String province,
                                      String city, String district, String addressDetail, boolean top,
                                      Long provinceCode, Long cityCode, Long districtCode) {
        this.receiverId = receiverId;
        this.receiverName = AESEncrypt.encrypt(receiverName, BizrankingPreHelper.getEncSessionKey());
        this.mobile = AESEncrypt.encrypt(mobile, BizrankingPreHelper.getEncSessionKey());
        this.province = province;
        this.city = city;
        this.district = district;
        this.addressDetail = AESEncrypt.encrypt(addressDetail, BizrankingPreHelper.getEncSessionKey());
        this.top = top;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.districtCode = districtCode;
    }

}
