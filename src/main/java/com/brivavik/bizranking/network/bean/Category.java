/*
 * Mutable category node that can hold child categories in its own categories list, forming a tree.
 * The four constructors and the Builder each set a different subset of fields, and the rest keep
 * null or 0.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class Category {

    /**
     * Child nodes. setCategories and the Builder store the list by reference, so later changes to
     * that list show up here.
     */
    private List<Category> categories;
    private String categoryId;
    private int categoryType;
    private String extra;
    private String name;
    private String photoUrl;
    private String rankingId;
    private int version;
    private int level;

    public Category() {
    }

    public Category(String name) {
        this.name = name;
    }

    /**
     * level为分类层级，1为一级分类，2为二级分类
     */
    public Category(String categoryId, String name, int level) {
        this.categoryId = categoryId;
        this.name = name;
        this.level = level;
    }

    /**
     * Used only by Builder.create. It sets id, name and children and leaves level, type, extra and
     * the other fields at their defaults.
     */
    private Category(Builder builder) {
        this.categoryId = builder.categoryId;
        this.name = builder.name;
        this.categories = builder.categories;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getRankingId() {
        return rankingId;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Covers only categoryId, name and categories. create returns a new Category each time, so
     * several results from one builder share the same list object.
     */
    public static class Builder {
        private String categoryId;
        private String name;
        private List<Category> categories;

        public Builder categoryId(String categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder categories(List<Category> categories) {
            this.categories = categories;
            return this;
        }

        public Category create() {
            return new Category(this);
        }
    }
}
