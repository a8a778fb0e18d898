/*
 * A brand's product set as displayed. It carries brand, category, ranking and sr ids, titles, and
 * a list of product items. Every field is a read-only value returned exactly as stored.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class ProductBrandSetDisplayView {

    private String brandId;
    private String categoryId;
    private String id;
    /**
     * Returned as stored, with no null filtering, so callers must handle a null list or null
     * entries.
     */
    private List<ProductBrandSetSearchViewItem> items;
    private String rankingId;
    private String srId;
    private String srTitle;
    private String title;

    public String getBrandId() {
        return brandId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getId() {
        return id;
    }

    public List<ProductBrandSetSearchViewItem> getItems() {
        return items;
    }

    public String getRankingId() {
        return rankingId;
    }

    public String getSrId() {
        return srId;
    }

    public String getSrTitle() {
        return srTitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * One product in the brand set: its brand id, lowest price, name, pictures, product id, seq
     * position and summary.
     */
    public static class ProductBrandSetSearchViewItem {
        private String brandId;
        /**
         * A primitive double, so an absent price reads as 0.0 and can't be told apart from a real
         * zero.
         */
        private double minPrice;
        private String name;
        private List<String> pictures;
        private String productId;
        /**
         * A primitive int position that defaults to 0 when absent.
         */
        private int seq;
        private String summary;

        public String getBrandId() {
            return brandId;
        }

        public double getMinPrice() {
            return minPrice;
        }

        public String getName() {
            return name;
        }

        public List<String> getPictures() {
            return pictures;
        }

        public String getProductId() {
            return productId;
        }

        public int getSeq() {
            return seq;
        }

        public String getSummary() {
            return summary;
        }
    }
}
