/*
 * Holds search results for one keyword split by platform, plus the index of the platform tab
 * currently chosen.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class SearchPlatformGoodsResult {

    private String keyword;
    private List<PlatformResult> platformResults;

    // 当前选中的 Tab
    private int selectedPlatformIndex = -1;

    /**
     * Adds up the item counts of all platforms and skips null platforms and null item lists, so
     * lists of 3, null and 2 items give 5, and a null platformResults gives 0.
     */
    public int getDiscountViewCount() {
        int count = 0;
        if (platformResults != null) {
            for (PlatformResult platformResult : platformResults) {
                if (platformResult == null || platformResult.getItems() == null) {
                    continue;
                }
                count += platformResult.getItems().size();
            }
        }
        return count;
    }

    public String getKeyword() {
        return keyword;
    }

    public List<PlatformResult> getPlatformResults() {
        return platformResults;
    }

    public int getSelectedPlatformIndex() {
        return selectedPlatformIndex;
    }

    /**
     * Stores any value with no bounds check; the field starts at -1, which matches no list index,
     * until it is set here.
     */
    public void setSelectedPlatformIndex(int selectedPlatformIndex) {
        this.selectedPlatformIndex = selectedPlatformIndex;
    }
}
