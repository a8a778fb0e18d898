/*
 * One content item in a ranking promotion: a type code, an image, an optional price, a summary, a
 * title and a target id. The nested ContentType class names the type codes and maps each one to an
 * index through getChildIndexByType.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class RankingPromotionContent implements Serializable {

    private int contentType;
    private String photoUrl;
    private BigDecimal price;
    private String summary;
    private String targetId;
    private String title;

    public int getContentType() {
        return contentType;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Converts the BigDecimal price to a double, so high-precision decimals may be rounded. A null
     * price returns 0, the same as a real price of zero.
     */
    public double getPrice() {
        if(price == null){
            return 0;
        }
        return price.doubleValue();
    }

    public String getSummary() {
        return summary;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return title;
    }

    public static class ContentType {
        public static final int COST_EFFECTIVE_GOODS = 1; // 性价比最高产品
        public static final int REPRESENTATIVE_WORK_GOODS = 2; // 代表作产品
        public static final int NEW_ON_SALE_GOODS = 3;
        public static final int VIDEO = 4;
        public static final int SOCIAL_MEDIA = 5;
        public static final int OFFLINE_STORE = 6;
        public static final int DISCOUNT_ACTIVITY = 7;
        public static final int OFFICIAL_WEBSITE = 8;

        /**
         * Maps each type code to a fixed index. For example, VIDEO (4) maps to 10,
         * OFFICIAL_WEBSITE (8) to 2 and COST_EFFECTIVE_GOODS (1) to 6. Any other value, including
         * 0, returns 0, and no code maps to 1 or 3.
         */
        public static int getChildIndexByType(int type){
            switch (type){
                case COST_EFFECTIVE_GOODS:
                    return 6;
                case REPRESENTATIVE_WORK_GOODS:
                    return 4;
                case NEW_ON_SALE_GOODS:
                    return 5;
                case VIDEO:
                    return 10;
                case SOCIAL_MEDIA:
                    return 9;
                case OFFLINE_STORE:
                    return 8;
                case DISCOUNT_ACTIVITY:
                    return 7;
                case OFFICIAL_WEBSITE:
                    return 2;
                default:
                    return 0;
            }
        }
    }
}
