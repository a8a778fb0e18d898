/*
 * A titled group of product items, each with a name, a count, a unit and a stored integer price
 * that is divided by 100 on read.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class ProductItemGroup {
    /**
     * The field name uses an underscore, while the getter is named getItemList.
     */
    private List<ProductItem> item_list;
    private String title;

    public List<ProductItem> getItemList() {
        return item_list;
    }

    public String getTitle() {
        return title;
    }

    public static class ProductItem {
        private long count;
        private String name;
        private long price;
        private String unit;

        public long getCount() {
            return count;
        }

        public String getName() {
            return name;
        }

        /**
         * The price is stored in hundredths and converted to a float. For example, 1999 gives
         * 19.99f.
         */
        public float getPrice() {
            return ((float) price) / 100f;
        }

        public String getUnit() {
            return unit;
        }
    }
}
