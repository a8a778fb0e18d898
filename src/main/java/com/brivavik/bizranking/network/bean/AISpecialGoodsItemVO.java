/*
 * Read-only holder for one special-goods entry, built with the same fields and price handling as
 * AIGoodsRankingItemVO but kept as its own type.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;

@SuppressWarnings("unused")
public class AISpecialGoodsItemVO {

    private int id;
    private int seq;
    private int modelId;
    private String modelTitle;
    private String modelPhotoUrl;
    /**
     * Stored as BigDecimal, read out as double.
     */
    private BigDecimal modelPrice;
    private double score;
    private String comment;
    private String summary;

    public String getComment() {
        return comment;
    }

    public int getId() {
        return id;
    }

    public int getModelId() {
        return modelId;
    }

    public String getModelPhotoUrl() {
        return modelPhotoUrl;
    }

    /**
     * A null price yields 0, making absent and zero prices look alike; the double conversion can
     * round very long decimals.
     */
    public double getModelPrice() {
        return null == modelPrice ? 0 : modelPrice.doubleValue();
    }

    public String getModelTitle() {
        return modelTitle;
    }

    public double getScore() {
        return score;
    }

    public int getSeq() {
        return seq;
    }

    public String getSummary() {
        return summary;
    }

}
