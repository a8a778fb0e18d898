/*
 * Models an expert article as a title and summary over a two-level tree. The article holds items,
 * each with a name, content, star count and its own sub-items, and each sub-item adds an image
 * URL. Getters return the stored lists, which may be null.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class ClothesExpertArticleView {
    private int id;
    private String summary;
    private String title;
    private List<ClothesExpertArticleItemView> items;

    public int getId() {
        return id;
    }

    public List<ClothesExpertArticleItemView> getItems() {
        return items;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public static class ClothesExpertArticleItemView {
        private String content;
        private String name;
        /**
         * Star count as a primitive, so it reads 0 when absent; no range is enforced here.
         */
        private int star;
        private List<ClothesExpertArticleSubItemView> subItems;

        public String getContent() {
            return content;
        }

        public String getName() {
            return name;
        }

        public int getStar() {
            return star;
        }

        public List<ClothesExpertArticleSubItemView> getSubItems() {
            return subItems;
        }
    }

    public static class ClothesExpertArticleSubItemView {
        private String content;
        private String imageUrl;
        private String name;

        public String getContent() {
            return content;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }
    }
}
