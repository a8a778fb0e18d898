/*
 * Serializable wrapper bundling a list of TinyCard entries with a category id and the flags
 * bNeedHistory and bLoadNew, so they travel together as one object. The constructor sets all four,
 * and the setters can change them afterwards.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class BundleTinyCardBean implements Serializable {
    /**
     * Held by reference, not copied, so later edits to the passed list show through getTinyCards.
     */
    private List<TinyCard> tinyCards;
    private String categoryId;
    private boolean bNeedHistory;
    private boolean bLoadNew;

    public BundleTinyCardBean(List<TinyCard> tinyCards, String categoryId, boolean bNeedHistory, boolean bLoadNew) {
        this.tinyCards = tinyCards;
        this.categoryId = categoryId;
        this.bNeedHistory = bNeedHistory;
        this.bLoadNew = bLoadNew;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public List<TinyCard> getTinyCards() {
        return tinyCards;
    }

    public boolean isbLoadNew() {
        return bLoadNew;
    }

    public boolean isbNeedHistory() {
        return bNeedHistory;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setTinyCards(List<TinyCard> tinyCards) {
        this.tinyCards = tinyCards;
    }

    public void setbLoadNew(boolean bLoadNew) {
        this.bLoadNew = bLoadNew;
    }

    public void setbNeedHistory(boolean bNeedHistory) {
        this.bNeedHistory = bNeedHistory;
    }
}
