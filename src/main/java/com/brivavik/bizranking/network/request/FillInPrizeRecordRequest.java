/*
 * Fills in delivery details for one prize record, keyed by the record id: receiver name, phone and
 * address plus a remark. The constructor stores all five strings without checking them.
 */
package com.brivavik.bizranking.network.request;

public class FillInPrizeRecordRequest {
    private String recordId;
    private String receiverName;
    private String receiverPhone;
    private String receiverAddress;
    private String remark;

    public FillInPrizeRecordRequest(String recordId, String receiverName, String receiverPhone, String receiverAddress, String remark) {
        this.recordId = recordId;
        this.receiverName = receiverName;
        this.receiverPhone = receiverPhone;
        this.receiverAddress = receiverAddress;
        this.remark = remark;
    }
}
