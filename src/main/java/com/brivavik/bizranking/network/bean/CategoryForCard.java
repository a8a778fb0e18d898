/*
 * Carries a category id with its name and card count. The no-argument constructor leaves all three
 * unset for the setters, while the three-argument one fills them at once.
 */
package com.brivavik.bizranking.network.bean;

public class CategoryForCard {

    private String categoryId;

    private String name; // 分类名称

    /**
     * Plain int, so it is 0 when the object is built with the empty constructor.
     */
    private int cardSize; // 卡片数量

    public CategoryForCard() {
    }

    public CategoryForCard(String categoryId, String name, int cardSize) {
        this.categoryId = categoryId;
        this.name = name;
        this.cardSize = cardSize;
    }

    public int getCardSize() {
        return cardSize;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public void setCardSize(int cardSize) {
        this.cardSize = cardSize;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
