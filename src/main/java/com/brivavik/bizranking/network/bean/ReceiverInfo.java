/*
 * Holds one delivery recipient: a name, a mobile number, province, city and district names with
 * optional numeric codes, a detail line, a receiverId and a top flag. An instance can be filled
 * through setters after the no-argument constructor, or through Builder, which sets only the name,
 * the mobile number and the four address text fields. getAddress joins the address parts in a
 * fixed order, and toString reuses it, so any code that prints the object shows the full address.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class ReceiverInfo implements Serializable {

    private String addressDetail;
    private String city;
    /**
     * The codes are boxed Long, so null means no code was set, which stays distinct from 0.
     */
    private Long cityCode;
    private String district;
    private Long districtCode;
    private String mobile;
    private String province;
    private Long provinceCode;
    private int receiverId;
    private String receiverName;
    private boolean top;

    public ReceiverInfo() {
    }

    /**
     * Copies just six builder fields; provinceCode, cityCode and districtCode stay null,
     * receiverId stays 0 and top stays false until their setters are called.
     */
    private ReceiverInfo(Builder builder) {
        this.receiverName = builder.receiverName;
        this.mobile = builder.mobile;
        this.province = builder.province;
        this.city = builder.city;
        this.district = builder.district;
        this.addressDetail = builder.addressDetail;
    }

    /**
     * 完整收货地址：省、市、区与详细地址依次相连，为空的部分跳过
     */
    public String getAddress() {
        // No separator goes between parts, e.g. "P", null, "", "D" gives "PD", and four empty
        // parts give an empty string rather than null.
        StringBuilder stringBuilder = new StringBuilder();
        for (String part : new String[]{province, city, district, addressDetail}) {
            if (!TextUtils.isEmpty(part)) {
                stringBuilder.append(part);
            }
        }
        return stringBuilder.toString();
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Long getCityCode() {
        return cityCode;
    }

    public void setCityCode(Long cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public Long getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(Long districtCode) {
        this.districtCode = districtCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public Long getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(Long provinceCode) {
        this.provinceCode = provinceCode;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    @Override
    public String toString() {
        // Delegates to getAddress, so string concatenation, logging and any adapter that relies on
        // toString show the joined address, not the name or the mobile number.
        return getAddress();
    }

    /**
     * Fluent builder for a new recipient: each setter returns this, and any field left unset
     * reaches the ReceiverInfo as null.
     */
    public static class Builder {
        private String receiverName;
        private String mobile;
        private String province;
        private String city;
        private String district;
        private String addressDetail;

        public Builder receiverName(String receiverName) {
            this.receiverName = receiverName;
            return this;
        }

        public Builder mobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder addressDetail(String addressDetail) {
            this.addressDetail = addressDetail;
            return this;
        }

        /**
         * Each call makes a fresh ReceiverInfo from the builder's current values, so one builder
         * can yield several instances.
         */
        public ReceiverInfo build() {
            return new ReceiverInfo(this);
        }
    }
}
