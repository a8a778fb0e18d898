/*
 * Read-only view of a short post with text, photos, linked goods items and ranking categories.
 * Values come out only through getters, and getRandomCategory picks one category per call.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;
import java.util.Random;

public class ShortPostDisplayView {
    private String                                content;
    private long                                  createTime;
    private List<ComparisonPlatformGoodsItemView> goodsItems;
    private int                                   id;
    /**
     * Boxed Float, so getImageScale can return null when no scale is present.
     */
    private Float                                 imageScale;
    private List<String>                          photoUrls;
    private List<CategoryView>                    rankingCategories;
    private String                                title;

    public String getContent() {
        return this.content;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public List<ComparisonPlatformGoodsItemView> getGoodsItems() {
        return this.goodsItems;
    }

    public int getId() {
        return this.id;
    }

    public Float getImageScale() {
        return this.imageScale;
    }

    public List<String> getPhotoUrls() {
        return this.photoUrls;
    }

    /**
     * Returns null for a null or empty category list. Otherwise it draws a uniform index in [0,
     * size) from a new Random, so repeated calls can differ: with size 3 the index is 0, 1 or 2.
     */
    public CategoryView getRandomCategory() {
        if (this.rankingCategories == null || this.rankingCategories.isEmpty()) {
            return null;
        }
        return this.rankingCategories.get(new Random().nextInt(this.rankingCategories.size()));
    }

    public String getTitle() {
        return this.title;
    }
}
