/*
 * Holds one shopping order as a serializable bean and derives display and request values from its
 * stored fields. The float getters divide expressFee, originalPrice and price by 100. Each of
 * those fields must be set before its getter runs, or unboxing throws. The list-based helpers walk
 * orderSkus in its stored order, so orderSkus must be non-null when they are called.
 * getReceiverInfo, getRequestOrderSkus, getSkus and getInventoryShortageSkus build new objects
 * from the stored fields on every call.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShoppingOrder implements Serializable {
    private Integer      cancelRequestId;
    private ShoppingDiscountInfo discountInfo;
    /**
     * expirationTime, payTime and submitTime are primitive longs, so an unset time reads as 0
     * rather than null.
     */
    private long             expirationTime;
    private Integer          expressFee;
    private Integer          invoiceAmount;
    private String           invoiceTaxNumber;
    private String           invoiceTitle;
    private Integer          invoiceType;
    private ExpressInfoPair lastExpressInfo;
    private String          orderId;
    private List<OrderSku>  orderSkus;
    private Integer          orderStatus;
    private Integer          originalPrice;
    private long             payTime;
    private Integer          payType;
    private String           platform;
    private Integer          price;
    private String           receiverAddressDetail;
    private String           receiverCity;
    private String           receiverDistrict;
    private String           receiverMobile;
    private String           receiverName;
    private String           receiverProvince;
    private String           remark;
    private long             submitTime;

    public Integer getCancelRequestId() {
        return this.cancelRequestId;
    }

    public ShoppingDiscountInfo getDiscountInfo() {
        return this.discountInfo;
    }

    public long getExpirationTime() {
        return this.expirationTime;
    }

    /**
     * Casts to float before dividing, so a stored 1250 becomes 12.5f instead of being truncated.
     * expressFee must be non-null because intValue() is called on it.
     */
    public float getExpressFee() {
        return ((float) this.expressFee.intValue()) / 100.0f;
    }

    /**
     * Collects the order lines whose sale count is strictly greater than the SKU's inventory.
     * saleCount is widened to long to match the long inventory. With inventory 3, a saleCount of 3
     * is left out and a saleCount of 4 is added. When nothing is short the result is an empty new
     * list, not null.
     */
    public List<OrderSku> getInventoryShortageSkus() {
        List<OrderSku> list = new ArrayList();
        for (OrderSku sku : this.orderSkus) {
            if (((long) sku.getSaleCount()) > sku.getSku().getInventory()) {
                list.add(sku);
            }
        }
        return list;
    }

    public Integer getInvoiceAmount() {
        return this.invoiceAmount;
    }

    /**
     * Returns price without scaling, unlike getPrice: a stored 1999 comes back as 1999 here and as
     * about 19.99f from getPrice.
     */
    public int getInvoicePrice() {
        return this.price.intValue();
    }

    public String getInvoiceTaxNumber() {
        return this.invoiceTaxNumber;
    }

    public String getInvoiceTitle() {
        return this.invoiceTitle;
    }

    /**
     * Maps an unset invoiceType to -1 so callers can compare without a null check; a set value
     * passes through unchanged.
     */
    public Integer getInvoiceType() {
        Integer valueOf;
        if (this.invoiceType == null) {
            valueOf = Integer.valueOf(-1);
        } else {
            valueOf = this.invoiceType;
        }
        return valueOf;
    }

    public ExpressInfoPair getLastExpressInfo() {
        return this.lastExpressInfo;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public List<OrderSku> getOrderSkus() {
        return this.orderSkus;
    }

    public Integer getOrderStatus() {
        return this.orderStatus;
    }

    public float getOriginalPrice() {
        return ((float) this.originalPrice.intValue()) / 100.0f;
    }

    public long getPayTime() {
        return this.payTime;
    }

    public Integer getPayType() {
        return this.payType;
    }

    public String getPlatform() {
        return this.platform;
    }

    public float getPrice() {
        return ((float) this.price.intValue()) / 100.0f;
    }

    /**
     * Takes the scaled original price and subtracts discountInfo's event discount amount as that
     * method returns it. Both discountInfo and originalPrice must be set.
     */
    public float getRealTotalPrice() {
        return getOriginalPrice() - this.discountInfo.getEventDiscountAmount();
    }

    public String getReceiverAddressDetail() {
        return this.receiverAddressDetail;
    }

    public String getReceiverCity() {
        return this.receiverCity;
    }

    public String getReceiverDistrict() {
        return this.receiverDistrict;
    }

    /**
     * Builds a new ReceiverInfo on every call from the six receiver fields, handing null fields to
     * the builder as they are.
     */
    public ReceiverInfo getReceiverInfo() {
        return new ReceiverInfo.Builder().receiverName(this.receiverName).mobile(this.receiverMobile).province(this.receiverProvince).city(this.receiverCity).district(this.receiverDistrict).addressDetail(this.receiverAddressDetail).build();
    }

    public String getReceiverMobile() {
        return this.receiverMobile;
    }

    public String getReceiverName() {
        return this.receiverName;
    }

    public String getReceiverProvince() {
        return this.receiverProvince;
    }

    public String getRemark() {
        return this.remark;
    }

    /**
     * Turns each order line into a RequestOrderSku of its SKU id and sale count, keeping the
     * orderSkus order. Two lines give a two-element list with matching ids and counts. The
     * concrete ArrayList type is returned rather than List.
     */
    public ArrayList<RequestOrderSku> getRequestOrderSkus() {
        ArrayList<RequestOrderSku> skus = new ArrayList<>();
        for (int i = 0; i < this.orderSkus.size(); i++) {
            OrderSku orderSku = this.orderSkus.get(i);
            skus.add(new RequestOrderSku(orderSku.getSku().getSkuId(), orderSku.getSaleCount()));
        }
        return skus;
    }

    /**
     * Collects each line's Sku in list order; an empty orderSkus gives an empty list.
     */
    public List<Sku> getSkus() {
        List<Sku> skus = new ArrayList<>();
        for (OrderSku orderSku : this.orderSkus) {
            skus.add(orderSku.getSku());
        }
        return skus;
    }

    public long getSubmitTime() {
        return this.submitTime;
    }

    /**
     * Stops scanning at the first order line whose isNonsupportDelivery is true and returns true.
     * An empty list yields false.
     */
    public boolean notSupportDelivery() {
        boolean notSupported = false;
        Iterator<OrderSku> i = this.orderSkus.iterator();
        while (true) {
            if (!i.hasNext()) {
                break;
            } else if (i.next().isNonsupportDelivery()) {
                notSupported = true;
                break;
            }
        }
        return notSupported;
    }

    public void setCancelRequestId(Integer cancelRequestId) {
        this.cancelRequestId = cancelRequestId;
    }

    public void setDiscountInfo(ShoppingDiscountInfo discountInfo) {
        this.discountInfo = discountInfo;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setExpressFee(Integer expressFee) {
        this.expressFee = expressFee;
    }

    public void setInvoiceAmount(Integer invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public void setInvoiceTaxNumber(String invoiceTaxNumber) {
        this.invoiceTaxNumber = invoiceTaxNumber;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setInvoiceType(Integer invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setLastExpressInfo(ExpressInfoPair lastExpressInfo) {
        this.lastExpressInfo = lastExpressInfo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through every list-based
     * helper above.
     */
    public void setOrderSkus(List<OrderSku> orderSkus) {
        this.orderSkus = orderSkus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOriginalPrice(Integer originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setReceiverAddressDetail(String receiverAddressDetail) {
        this.receiverAddressDetail = receiverAddressDetail;
    }

    public void setReceiverCity(String receiverCity) {
        this.receiverCity = receiverCity;
    }

    public void setReceiverDistrict(String receiverDistrict) {
        this.receiverDistrict = receiverDistrict;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverProvince(String receiverProvince) {
        this.receiverProvince = receiverProvince;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }
}
