/*
 * Describes one small display card: its integer type, id and sequence, text and picture, the
 * category it belongs to, two separate counters and the current user's star and vote flags. It is
 * Serializable and holds only strings and primitives, so it can be written out as is.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class TinyCard implements Serializable {
    private int cardType;// 	组件类型
    /**
     * An int here, while the category ids below are strings; when unset it reads as 0.
     */
    private int cardId;//	组件id
    /**
     * Only stored; nothing in this class sorts cards by it.
     */
    private int cardSeq;//	 组件顺序
    private String content; //	组件内容
    /**
     * count1 and count2 are independent; raising one when a flag turns true is up to the caller,
     * since no setter touches another field.
     */
    private int count1;//	点赞数量,有多少人喜欢
    private int count2;//	点赞数量，成功投票的次数
    private String photoUrl;//	展示图片
    private String categoryName; //	所属分类名称
    private String rootCategoryId; //	所属的根分类id
    private String categoryId;//	分类id
    private String title; //	展示标题
    /**
     * Both flags default to false and change only through their own setters.
     */
    private boolean hasStared; //	我是否点赞
    private boolean hasVoted;//	我是否已经成功投票

    public int getCardType() {
        return cardType;
    }

    public int getCardId() {
        return cardId;
    }

    public int getCardSeq() {
        return cardSeq;
    }

    public String getContent() {
        return content;
    }

    public int getCount1() {
        return count1;
    }

    public int getCount2() {
        return count2;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }


    public String getCategoryName() {
        return categoryName;
    }

    public String getRootCategoryId() {
        return rootCategoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasStared() {
        return hasStared;
    }

    public boolean isHasVoted() {
        return hasVoted;
    }


    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setCardSeq(int cardSeq) {
        this.cardSeq = cardSeq;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCount1(int count1) {
        this.count1 = count1;
    }

    public void setCount2(int count2) {
        this.count2 = count2;
    }


    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setRootCategoryId(String rootCategoryId) {
        this.rootCategoryId = rootCategoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHasStared(boolean hasStared) {
        this.hasStared = hasStared;
    }

    public void setHasVoted(boolean hasVoted) {
        this.hasVoted = hasVoted;
    }
}
