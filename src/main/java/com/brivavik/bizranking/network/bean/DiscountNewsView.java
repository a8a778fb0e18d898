/*
 * Read-only discount news item: a coupon with a title, a link, an image url, content, a summary, a
 * source editor, an amount, start, end and creation times, and a pinned flag. Only the amount is
 * converted on read; every other getter returns its field as stored.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;

public class DiscountNewsView {

    // 是否置顶
    private boolean top;
    // 优惠券ID
    private int id;
    // 优惠券标题
    private String title;
    // 优惠券链接
    private String link;
    // 优惠券信息图片url
    private String photoUrl;
    // 优惠券内容
    private String content;
    // 优惠券摘要
    private String summary;
    // 优惠券来源
    private Editor editor;
    // 代金券金额
    private BigDecimal couponOff;
    // 代金券开始时间
    private long startTime;
    // 代金券结束时间
    private long endTime;
    // 代金券创建时间
    private long createTime;
    // 代金券URL
    private String couponUrl;

    public String getContent() {
        return content;
    }

    /**
     * A null amount reads as 0. Otherwise BigDecimal.floatValue may round, so 19.99 comes back as
     * the nearest float and not exactly 19.99.
     */
    public float getCouponOff() {
        return couponOff == null ? 0f : couponOff.floatValue();
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Editor getEditor() {
        return editor;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    /**
     * top reads as false when it was never set.
     */
    public boolean isTop() {
        return top;
    }

}
