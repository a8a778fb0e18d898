/*
 * Describes a comparison goods tag by client title, sequence number and type code.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class ComparisonGoodsTag implements Serializable {
    private String clientTitle;
    private int seq;
    private int type;

    public String getClientTitle() {
        return clientTitle;
    }

    public int getSeq() {
        return seq;
    }

    public int getType() {
        return type;
    }

    /**
     * Named int codes 0 to 4 grouped in a holder class. The type field is a plain int, so nothing
     * here limits it to these values.
     */
    public static class TagType {
        public static final int MODEL_RANKING = 0;
        public static final int KING_OF_COST = 1;
        public static final int NEW_ARRIVAL = 2;
        public static final int BRAND_MASTERPIECE = 3;
        public static final int BUYER_RECOMMEND_COUNT = 4;
    }
}
