/*
 * Read-only holder for one titled list of search entries, with an id and a display sort number;
 * each entry holds a title, a keyword and a new-label flag.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class DailyTopSearch {

    private int id;
    private int displaySortNo;
    private String title;
    private List<DailyTopSearchItemView> itemList;

    public int getDisplaySortNo() {
        return displaySortNo;
    }

    public int getId() {
        return id;
    }

    public List<DailyTopSearchItemView> getItemList() {
        return itemList;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Entry type for the outer list; newLabel reads as false when it was never set.
     */
    public static class DailyTopSearchItemView {
        private String title;
        private String keyWord;
        private boolean newLabel;

        public String getKeyWord() {
            return keyWord;
        }

        public String getTitle() {
            return title;
        }

        public boolean isNewLabel() {
            return newLabel;
        }
    }
}
