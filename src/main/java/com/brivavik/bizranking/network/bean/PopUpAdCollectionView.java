/*
 * Holds a pop-up ad collection's id and its ads. The ads are expanded into a display sequence
 * based on each ad's alert count.
 */
package com.brivavik.bizranking.network.bean;

import java.util.ArrayList;
import java.util.List;

public class PopUpAdCollectionView {
    private String id;
    private List<AD> items;

    public String getId() {
        return id;
    }

    /**
     * Builds a new list on every call and leaves the stored items untouched, so repeated calls
     * give equal but separate results.
     */
    public List<AD> getItems() {
        List<AD> adNotNull = new ArrayList<>();
        // A null or empty list is returned as it is, so callers can receive null from this method.
        if (items == null || items.isEmpty()) {
            return items;
        }
        // Null entries are dropped first, so the indexes in counts line up with adNotNull.
        for (AD ad : items) {
            if (ad != null) {
                adNotNull.add(ad);
            }
        }


        List<AD> popAds = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        for (AD ad : adNotNull) {
            counts.add(ad.getAdAlertTimes());
        }

        int totalCount = 0;
        for (int i = 0; i < counts.size(); i++) {
            totalCount += counts.get(i);
        }

        // Round-robin: each pass adds every ad whose remaining count is positive once, then
        // decrements that count. For example, counts 2 and 1 give A, B, A. Ads with a count of
        // zero or less never appear, and if every count is such, the result is empty.
        while (totalCount > 0) {
            for (int i = 0; i < counts.size(); i++) {
                int count = counts.get(i);
                if (count > 0) {
                    count--;
                    counts.set(i, count);
                    popAds.add(adNotNull.get(i));
                }
            }

            totalCount = 0;

            for (int i = 0; i < counts.size(); i++) {
                totalCount += counts.get(i);
            }
        }
        return popAds;
    }
}
