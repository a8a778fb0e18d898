/*
 * Records one after-sale request for an order: the goods involved, return shipping and address
 * details, the review reply and several integer status and type codes. All accessors pass values
 * through unchanged except getRefundAmount, which turns the stored integer amount into a float by
 * dividing by 100. The class is Serializable, so its object fields such as refundReceiver and the
 * lists must hold serializable values when an instance is written out.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class ShoppingAfterSale implements Serializable {
    private String orderId;
    private long createTime;//	售后申请时间
    private String title;//	sku名
    private List<String> photoUrls;//	图片
    private List<OrderSku> orderSkuViews;//	商品列表
    /**
     * An int, unlike the String orderId and packageId, so the two kinds of id cannot be swapped
     * without a type change.
     */
    private int requestId;
    private ReceiverInfo refundReceiver;//	退货地址
    private String remark;//	备注信息
    private int refundCount;//	退货数量
    /**
     * Kept as an integer in the units that setRefundAmount accepts; getRefundAmount reports it
     * divided by 100.
     */
    private int refundAmount;//	金额
    private String refundExpressCompany;//	物流名称
    private String refundExpressNo;//	物流单号
    private String packageId;//	包裹id
    private int platformType;//	平台类型
    private String response;//	审核响应信息
    private int reasonType;//  售后类型
    /**
     * These int codes are compared by callers; nothing here limits them to a range, and unset
     * values read as 0.
     */
    private int statue;//	当前售后申请状态
    private int orderStatus;
    private int serviceType;//服务类型
    private long refundEndTime;//售后完结时间

    public String getOrderId() {
        return orderId;
    }

    public long getRefundEndTime() {
        return refundEndTime;
    }

    public int getServiceType() {
        return serviceType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<OrderSku> getOrderSkuViews() {
        return orderSkuViews;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getPackageId() {
        return packageId;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public int getPlatformType() {
        return platformType;
    }

    public int getReasonType() {
        return reasonType;
    }

    /**
     * The cast to float happens before the division, so the fraction survives: a stored 1999 gives
     * 19.99 as a float, while plain int division would give 19. Float keeps about seven
     * significant digits, so very large amounts round.
     */
    public float getRefundAmount() {
        return (float) refundAmount / 100;
    }

    public int getRefundCount() {
        return refundCount;
    }

    public String getRefundExpressCompany() {
        return refundExpressCompany;
    }

    public String getRefundExpressNo() {
        return refundExpressNo;
    }

    public ReceiverInfo getRefundReceiver() {
        return refundReceiver;
    }

    public String getRemark() {
        return remark;
    }

    public int getRequestId() {
        return requestId;
    }

    public String getResponse() {
        return response;
    }

    public int getStatue() {
        return statue;
    }

    public String getTitle() {
        return title;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderSkuViews(List<OrderSku> orderSkuViews) {
        this.orderSkuViews = orderSkuViews;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPhotoUrls(List<String> photoUrls) {
        this.photoUrls = photoUrls;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public void setReasonType(int reasonType) {
        this.reasonType = reasonType;
    }

    /**
     * Takes the unscaled integer, so a value read from getRefundAmount must be multiplied by 100
     * before being passed back here; for example 19.99 becomes 1999.
     */
    public void setRefundAmount(int refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setRefundCount(int refundCount) {
        this.refundCount = refundCount;
    }

    public void setRefundEndTime(long refundEndTime) {
        this.refundEndTime = refundEndTime;
    }

    public void setRefundExpressCompany(String refundExpressCompany) {
        this.refundExpressCompany = refundExpressCompany;
    }

    public void setRefundExpressNo(String refundExpressNo) {
        this.refundExpressNo = refundExpressNo;
    }

    public void setRefundReceiver(ReceiverInfo refundReceiver) {
        this.refundReceiver = refundReceiver;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
