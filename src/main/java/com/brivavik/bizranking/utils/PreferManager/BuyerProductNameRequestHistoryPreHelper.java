/*
 * Keeps a most-recent-first list of buyer product name requests, stored as one Gson JSON string
 * under a single preference key through the inherited getString and putString. putRequestHistory
 * reads the list back through getRequestHistories, drops the first earlier entry that isSame
 * reports as matching, drops the last entry when ten or more remain, then puts the new entry at
 * the front and writes the whole list back.
 */
package com.brivavik.bizranking.utils.PreferManager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.network.bean.BuyerProductNameRequestHistory;

import java.util.LinkedList;

/**
 * 搜索历史存储
 */
public class BuyerProductNameRequestHistoryPreHelper extends PreferHelper {
    private static final String BUYER_PRODUCT_NAME_HISTORY = "buyer_product_name_history";
    private static final int HISTORY_MAX_COUNT = 10;

    public static void clearHistory() {
        putString(BUYER_PRODUCT_NAME_HISTORY, "");
    }

    public static LinkedList<BuyerProductNameRequestHistory> getRequestHistories() {
        // The default is null, and the empty string written by clearHistory fails the same isEmpty
        // check, so both a cleared and a never-written history come back as null.
        String historyString = getString(BUYER_PRODUCT_NAME_HISTORY, null);
        if (!TextUtils.isEmpty(historyString)) {
            LinkedList<BuyerProductNameRequestHistory> requestHistories = new Gson().fromJson(historyString,
                    new TypeToken<LinkedList<BuyerProductNameRequestHistory>>() {
                    }.getType());
            return requestHistories;
        } else {
            // Callers get null rather than an empty list when nothing is stored.
            return null;
        }
    }

    public static void putRequestHistory(BuyerProductNameRequestHistory buyerProductNameRequestHistory) {
        LinkedList<BuyerProductNameRequestHistory> requestHistories = getRequestHistories();
        if (requestHistories == null) {
            requestHistories = new LinkedList<>();
        }
        // Only the first match is removed, because of the break, so re-adding an existing entry
        // moves it to the front rather than duplicating it.
        for (int i = 0; i < requestHistories.size(); i++) {
            if (requestHistories.get(i).isSame(buyerProductNameRequestHistory)) {
                requestHistories.remove(i);
                break;
            }
        }
        // Example: with ten stored entries and no match, the oldest is dropped, so the list is ten
        // again after addFirst. If a match was removed first, nine remain and nothing is trimmed.
        if (requestHistories.size() >= HISTORY_MAX_COUNT) {
            requestHistories.removeLast();
        }
        requestHistories.addFirst(buyerProductNameRequestHistory);
        putString(BUYER_PRODUCT_NAME_HISTORY, new Gson().toJson(requestHistories));
    }
}
