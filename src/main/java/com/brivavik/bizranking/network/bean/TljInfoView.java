/*
 * Describes one tlj offer as a whole: the related goods with its price with and without tlj, the
 * evaluation it belongs to, exchange counts, a tb value and the current user's relationship
 * object. It implements Serializable, and its nested UserTljRelationshipView and BigDecimal fields
 * are serializable too, so the object can be written with Java serialization. BigDecimal amounts
 * read 0f when null, and the counts and ids are primitives reading 0 when unset.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class TljInfoView implements Serializable {
    /** 当前用户的淘礼金信息 */
    private UserTljRelationshipView currentUserTljRelationship;
    /** 分类ID */
    private String evaluationId;
    /** 分类标题 */
    private String evaluationName;
    /** 已兑换次数 */
    private int exchangedNum;
    /** 商品名称 */
    private String goodName;
    /** 商品图片 */
    private String goodPhotoUrl;
    /** 使用淘礼金后商品价格 */
    private BigDecimal goodPriceWithTlj;
    /** 不使用淘礼金的商品价格 */
    private BigDecimal goodPriceWithoutTlj;
    /**
     * Returned unchanged by getGuideValue and reads 0 when never set.
     */
    private int guideValue;
    /** 淘礼金的ID */
    private int id;
    /** tb 面值 */
    private BigDecimal tbValue;
    /** 总兑换次数 */
    private int totalNum;

    public UserTljRelationshipView getCurrentUserTljRelationship() {
        return currentUserTljRelationship;
    }

    public String getEvaluationId() {
        return evaluationId;
    }

    public String getEvaluationName() {
        return evaluationName;
    }

    /**
     * Returns exchangedNum; the getter name omits the d, so a search for the field name will not
     * find this accessor.
     */
    public int getExchangeNum() {
        return exchangedNum;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getGoodPhotoUrl() {
        return goodPhotoUrl;
    }

    /**
     * Both price getters map null to 0f, so if one price is missing, a difference a caller takes
     * between them, such as 59.9 minus 49.9, instead reports the other price as the whole saving.
     */
    public float getGoodPriceWithTlj() {
        return goodPriceWithTlj==null?0f:goodPriceWithTlj.floatValue();
    }

    public float getGoodPriceWithoutTlj() {
        return goodPriceWithoutTlj==null?0f:goodPriceWithoutTlj.floatValue();
    }

    public int getGuideValue() {
        return guideValue;
    }

    public int getId() {
        return id;
    }

    public float getTbValue() {
        return tbValue==null?0f:tbValue.floatValue();
    }

    public int getTotalNum() {
        return totalNum;
    }
}
