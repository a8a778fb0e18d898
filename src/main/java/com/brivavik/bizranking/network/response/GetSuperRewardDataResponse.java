/*
 * Holds super-reward display data: feature flags for where it may appear, plus a link and photo
 * URLs for each of two sources, jd and tb. The two validity checks combine these strings into one
 * answer.
 */
package com.brivavik.bizranking.network.response;

import android.text.TextUtils;

public class GetSuperRewardDataResponse {

    private boolean clipboardPopup;
    private boolean discountDetail;
    private boolean eventRewardPopup;
    private boolean homePageSearch;
    private String jdLink;
    private String jdPhotoUrl;
    private String jdPhotoUrlV32703;
    private boolean productDetail;
    private String tbLink;
    private String tbPhotoUrl;
    private String tbPhotoUrlV32703;

    public String getJdLink() {
        return jdLink;
    }

    public String getJdPhotoUrl() {
        return jdPhotoUrl;
    }

    public String getJdPhotoUrlV32703() {
        return jdPhotoUrlV32703;
    }

    public String getTbLink() {
        return tbLink;
    }

    public String getTbPhotoUrl() {
        return tbPhotoUrl;
    }

    public String getTbPhotoUrlV32703() {
        return tbPhotoUrlV32703;
    }

    public boolean isClipboardPopup() {
        return clipboardPopup;
    }

    public boolean isDiscountDetail() {
        return discountDetail;
    }

    public boolean isEventRewardPopup() {
        return eventRewardPopup;
    }

    public boolean isHomePageSearch() {
        return homePageSearch;
    }

    public boolean isProductDetail() {
        return productDetail;
    }

    /**
     * Because && binds tighter than ||, this is true when jdLink and jdPhotoUrl are both
     * non-empty, or when tbLink and tbPhotoUrl are. TextUtils.isEmpty treats null and "" alike.
     * For example, an empty jdPhotoUrl with both tb fields set still gives true.
     */
    public boolean isSuperRewardValid() {
        return !TextUtils.isEmpty(jdLink) && !TextUtils.isEmpty(jdPhotoUrl) ||
                !TextUtils.isEmpty(tbLink) && !TextUtils.isEmpty(tbPhotoUrl);
    }

    /**
     * Same pairing as isSuperRewardValid, but checks the V32703 photo fields against the same
     * links, so one of the two checks can pass while the other fails.
     */
    public boolean isSuperRewardValidInEventRewardPopup() {
        return !TextUtils.isEmpty(jdLink) && !TextUtils.isEmpty(jdPhotoUrlV32703) ||
                !TextUtils.isEmpty(tbLink) && !TextUtils.isEmpty(tbPhotoUrlV32703);
    }

}
