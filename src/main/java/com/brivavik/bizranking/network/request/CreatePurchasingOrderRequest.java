/*
 * Gathers the inputs for a purchasing order in one object: a receiver id, a platform type, the
 * list of order SKUs, invoice details, a coupon code, a remark and a VIP discount flag. The
 * constructor takes all eleven values positionally and stores them unchanged. Argument order must
 * therefore match the parameter list exactly. The six String parameters from invoiceTitle through
 * remark sit side by side, so the compiler cannot catch a swap among them.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.RequestOrderSku;

import java.util.List;

@SuppressWarnings("unused")
public class CreatePurchasingOrderRequest {

    private int receiverId;
    private int platformType;
    private List<RequestOrderSku> requests;
    private int invoiceType;
    private String invoiceTitle;
    private String invoiceTaxNumber;
    private String invoiceMail;
    private String invoiceMobile;
    private String couponCode;
    private String remark;
    private boolean vipDiscount;

    public CreatePurchasingOrderRequest(int receiverId,
                                        int platformType,
                                        List<RequestOrderSku> requests,
                                        int invoiceType,
                                        String invoiceTitle,
                                        String invoiceTaxNumber,
                                        String invoiceMail,
                                        String invoiceMobile,
                                        String couponCode,
                                        String remark,
                                        boolean vipDiscount) {
        this.receiverId = receiverId;
        this.platformType = platformType;
        // The list reference is stored, not copied, so later changes to the caller's list show up
        // in this request.
        this.requests = requests;
        this.invoiceType = invoiceType;
        this.invoiceTitle = invoiceTitle;
        this.invoiceTaxNumber = invoiceTaxNumber;
        this.invoiceMail = invoiceMail;
        this.invoiceMobile = invoiceMobile;
        this.couponCode = couponCode;
        this.remark = remark;
        this.vipDiscount = vipDiscount;
    }

}
