/*
 * Holds one insurance product entry from a ranking response: identifiers, title, company, channel,
 * highlight and attention text lists, and a minimum price. The type is Serializable, and its
 * getters return the stored values unchanged, except the price, which is converted to a float.
 */
package com.brivavik.bizranking.network.response;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class InsuranceSubRankingGlobalView implements Serializable {
    private List<String> attention;
    private int globalId;
    private List<String> highLights;
    private BigDecimal minPrice;
    private String productChannel;
    private String productCompany;
    private int productId;
    private String productTitle;

    public List<String> getAttention() {
        return this.attention;
    }

    public int getGlobalId() {
        return this.globalId;
    }

    public List<String> getHighLights() {
        return this.highLights;
    }

    /**
     * Converts the BigDecimal price to a float and returns 0.0f when no price was stored, so a
     * missing price looks the same as a zero one. Large or finely scaled values are rounded to
     * float precision, so 12.345678901 comes back as about 12.345679.
     */
    public float getMinPrice() {
        return this.minPrice == null ? 0.0f : this.minPrice.floatValue();
    }

    public String getProductChannel() {
        return this.productChannel;
    }

    public String getProductCompany() {
        return this.productCompany;
    }

    public int getProductId() {
        return this.productId;
    }

    public String getProductTitle() {
        return this.productTitle;
    }
}
