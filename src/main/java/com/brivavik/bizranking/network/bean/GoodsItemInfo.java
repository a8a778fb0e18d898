/*
 * Describes one SKU: its id, photo, original price and a map from specification name to value.
 * Helpers read one spec value, join all values into a string, and compare against a wanted spec
 * map. clone copies the map so the copy can change without touching the original.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class GoodsItemInfo implements Serializable, Cloneable {
    private BigDecimal originalPrice;
    private String photoUrl;
    private String skuId;
    private Map<String, String> specification;

    /**
     * A null price reads as 0.0f. Otherwise the BigDecimal is narrowed to float, which can lose
     * precision.
     */
    public float getOriginalPrice() {
        return originalPrice == null ? 0.0f : originalPrice.floatValue();
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSkuId() {
        return skuId;
    }

    /**
     * Returns "" for a null or empty map, but null when a non-empty map lacks the key.
     */
    public String getSpecValue(String key) {
        if (specification == null) {
            return "";
        }

        if (specification.isEmpty()) {
            return "";
        }

        return specification.get(key);
    }

    public Map<String, String> getSpecification() {
        return specification;
    }

    /**
     * Joins only the values, in the map's iteration order, with ";" between them. For example,
     * {color=red, size=L} can yield "red;L", and the keys are dropped. A null map gives "".
     */
    public String getSpecificationsString() {
        StringBuffer buffer = new StringBuffer();
        if (specification == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : specification.entrySet()) {
            if (buffer.length() == 0) {
                buffer.append(entry.getValue());
            } else {
                buffer.append(";").append(entry.getValue());
            }
        }
        return buffer.toString();
    }

    /**
     * Checks only the argument's keys. It returns true if each one maps to an equal value in this
     * item's map, with null equal to null. Extra keys in this item are ignored, and an empty
     * argument gives true.
     */
    public boolean hasSameSpecifications(Map<String, String> specifications) {
        for (Map.Entry<String, String> entry : specifications.entrySet()) {
            String key = entry.getKey();
            if (!Objects.equals(specification.get(key), specifications.get(key))) {
                return false;
            }
        }

        return true;
    }

    public void setOriginalPrice(BigDecimal originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSpecification(Map<String, String> specification) {
        this.specification = specification;
    }

    @Override
    public GoodsItemInfo clone() throws CloneNotSupportedException {
        GoodsItemInfo goodsItemInfo = (GoodsItemInfo) super.clone();
        goodsItemInfo.setSkuId(skuId);
        goodsItemInfo.setPhotoUrl(photoUrl);
        goodsItemInfo.setOriginalPrice(originalPrice);
        // The specification map is copied into a new HashMap, so edits to the clone's map leave
        // this item's map alone. The BigDecimal and strings are immutable and stay shared.
        goodsItemInfo.setSpecification(new HashMap<>(specification));
        return goodsItemInfo;
    }
}
