/*
 * Keeps several recent-search lists, each stored as a JSON array string under its own preferences
 * key through the PreferHelper accessors. Every put method reads the current JSON, parses it with
 * Gson into a LinkedList, moves the new entry to the front, trims the oldest entry from the tail
 * and writes the JSON back. The get methods return the raw JSON text, or an empty string when
 * unset, for callers to parse. The clear methods store an empty string, which the next put reads
 * as no list and so starts over; seven lists hold strings and one holds DouyinCity objects.
 */
package com.brivavik.bizranking.utils.PreferManager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.network.bean.DouyinCity;

import java.util.LinkedList;

/**
 * @description 存储搜索记录
 */

public class SearchPreHelper extends PreferHelper {
    /**
     * These key names are the persisted identifiers; renaming one leaves the history saved under
     * the old name unreachable.
     */
    private final static String SEARCH_HISTORY = "search_history";
    private final static String FILTER_SEARCH_HISTORY = "filter_search_history";
    private final static String SEARCH_TB_COUPON_HISTORY = "search_tb_coupon_history";
    private final static String SCHOOL_SEARCH_HISTORY="school_search_history";
    private final static String HOSPITAL_SEARCH_HISTORY="hospital_search_history";
    private final static String MEDICAL_COSMETOLOGY_SEARCH_HISTORY="medical_cosmetology_search_history";
    private final static String TIKTOK_SEARCH_HISTORY="tiktok_search_history";
    private final static String TIKTOK_SEARCH_CITY_HISTORY="tiktok_search_city_history";

    /**
     * Storing an empty string rather than removing the key makes the getter return "" and Gson
     * return null, so the next put begins a new list.
     */
    public static void clearFilterHistory() {
        putString(FILTER_SEARCH_HISTORY, "");
    }

    public static void clearHistoryKey() {
        putString(SEARCH_HISTORY, "");
    }

    public static void clearHospitalHistoryKey() {
        putString(HOSPITAL_SEARCH_HISTORY, "");
    }

    public static void clearMedicalCosmetologyHistoryKey() {
        putString(MEDICAL_COSMETOLOGY_SEARCH_HISTORY, "");
    }

    public static void clearSchoolHistoryKey() {
        putString(SCHOOL_SEARCH_HISTORY, "");
    }

    public static void clearSearchTbCouponHistory() {
        putString(SEARCH_TB_COUPON_HISTORY, "");
    }

    public static void clearTikTokCityHistoryKey() {
        putString(TIKTOK_SEARCH_CITY_HISTORY, "");
    }

    public static void clearTikTokHistoryKey() {
        putString(TIKTOK_SEARCH_HISTORY, "");
    }

    /**
     * Returns the stored JSON text, not a parsed list, and "" when nothing has been saved.
     */
    public static String getFilterSearchHistory() {
        return getString(FILTER_SEARCH_HISTORY, "");
    }

    public static String getHospitalSearchHistoryJson() {
        return getString(HOSPITAL_SEARCH_HISTORY, "");
    }

    public static String getMedicalCosmetologySearchHistoryJson() {
        return getString(MEDICAL_COSMETOLOGY_SEARCH_HISTORY, "");
    }

    public static String getSchoolSearchHistoryJson() {
        return getString(SCHOOL_SEARCH_HISTORY, "");
    }

    public static String getSearchHistoryJson() {
        return getString(SEARCH_HISTORY, "");
    }

    public static String getSearchTbCouponHistory() {
        return getString(SEARCH_TB_COUPON_HISTORY, "");
    }

    public static String getTikTokSearchCityHistoryJson() {
        return getString(TIKTOK_SEARCH_CITY_HISTORY, "");
    }

    public static String getTikTokSearchHistoryJson() {
        return getString(TIKTOK_SEARCH_HISTORY, "");
    }

    /**
     * Null or empty input is ignored. The cap here is checked with > 15, so the list can reach 16
     * entries: with 16 stored, one is dropped to leave 15 and the new entry makes 16 again.
     */
    public static void putFilterSearchHistory(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        Gson gson = new Gson();
        LinkedList<String> filterHistory = gson
                .fromJson(getFilterSearchHistory(),
                        new TypeToken<LinkedList<String>>() {
                        }.getType());
        // Gson returns null for an empty string, which is what an unset or cleared key yields, so
        // an empty list is created instead.
        if (filterHistory == null) {
            filterHistory = new LinkedList<>();
        }
        // Removing an existing copy before trimming moves a repeated search to the front without
        // evicting anything else: 15 entries including str become 14, no trim happens, and the
        // list ends at 15.
        if (filterHistory.contains(str)) {
            filterHistory.remove(str);
        }
        // The tail holds the oldest entry, because new entries are only ever added at the head.
        if (filterHistory.size() > 15) {
            filterHistory.removeLast();
        }
        filterHistory.addFirst(str);
        // The whole list is re-serialized and replaces the previous JSON in a single putString.
        putString(FILTER_SEARCH_HISTORY, gson.toJson(filterHistory));
    }

    /**
     * Same read, dedupe, trim and prepend cycle, but with >= 15 the list never exceeds 15 entries:
     * at 15 the last one is dropped before the new key is added.
     */
    public static void putHospitalSearchHistoryKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Gson gson = new Gson();
        LinkedList<String> optionHistory = gson.fromJson(
                getHospitalSearchHistoryJson(),
                new TypeToken<LinkedList<String>>() {
                }.getType());
        if (optionHistory == null) {
            optionHistory = new LinkedList<>();
        }
        // contains and remove compare strings with equals, so matching is exact and
        // case-sensitive, and remove drops only the first match.
        if (optionHistory.contains(key)) {
            optionHistory.remove(key);
        }
        if (optionHistory.size() >= 15) {
            optionHistory.removeLast();
        }
        optionHistory.addFirst(key);
        putString(HOSPITAL_SEARCH_HISTORY, gson.toJson(optionHistory));
    }

    public static void putMedicalCosmetologySearchHistoryKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Gson gson = new Gson();
        LinkedList<String> optionHistory = gson.fromJson(
                getMedicalCosmetologySearchHistoryJson(),
                new TypeToken<LinkedList<String>>() {
                }.getType());
        if (optionHistory == null) {
            optionHistory = new LinkedList<>();
        }
        if (optionHistory.contains(key)) {
            optionHistory.remove(key);
        }
        if (optionHistory.size() >= 15) {
            optionHistory.removeLast();
        }
        optionHistory.addFirst(key);
        putString(MEDICAL_COSMETOLOGY_SEARCH_HISTORY, gson.toJson(optionHistory));
    }

    /**
     * The school history uses the same 15-entry cap; the apply-based write makes the new list
     * visible to the next getSchoolSearchHistoryJson call at once.
     */
    public static void putSchoolSearchHistoryKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Gson gson = new Gson();
        LinkedList<String> optionHistory = gson.fromJson(
                getSchoolSearchHistoryJson(),
                new TypeToken<LinkedList<String>>() {
                }.getType());
        if (optionHistory == null) {
            optionHistory = new LinkedList<>();
        }
        if (optionHistory.contains(key)) {
            optionHistory.remove(key);
        }
        if (optionHistory.size() >= 15) {
            optionHistory.removeLast();
        }
        optionHistory.addFirst(key);
        putString(SCHOOL_SEARCH_HISTORY, gson.toJson(optionHistory));
    }

    public static void putSearchHistoryKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Gson gson = new Gson();
        LinkedList<String> optionHistory = gson.fromJson(
                getSearchHistoryJson(),
                new TypeToken<LinkedList<String>>() {
                }.getType());
        if (optionHistory == null) {
            optionHistory = new LinkedList<>();
        }
        if (optionHistory.contains(key)) {
            optionHistory.remove(key);
        }
        // With 15 stored and a new key, the oldest is removed first, so the saved array holds 15
        // items.
        if (optionHistory.size() >= 15) {
            optionHistory.removeLast();
        }
        optionHistory.addFirst(key);
        putString(SEARCH_HISTORY, gson.toJson(optionHistory));
    }

    /**
     * Smaller cap than the other lists: size > 10 triggers the trim, so the coupon history holds
     * up to 11 entries; 11 stored plus a new one gives 10 after trimming and 11 after adding.
     */
    public static void putSearchTbCouponHistory(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        Gson gson = new Gson();
        LinkedList<String> searchTbCouponHistory = gson
                .fromJson(getSearchTbCouponHistory(),
                        new TypeToken<LinkedList<String>>() {
                        }.getType());
        if (searchTbCouponHistory == null) {
            searchTbCouponHistory = new LinkedList<>();
        }
        if (searchTbCouponHistory.contains(str)) {
            searchTbCouponHistory.remove(str);
        }
        if (searchTbCouponHistory.size() > 10) {
            searchTbCouponHistory.removeLast();
        }
        searchTbCouponHistory.addFirst(str);
        putString(SEARCH_TB_COUPON_HISTORY, gson.toJson(searchTbCouponHistory));
    }

    /**
     * Only a null city is rejected. The list is stored as serialized DouyinCity objects, so the
     * saved JSON follows that class's Gson field mapping.
     */
    public static void putTikTokSearchCityHistoryKey(DouyinCity city) {
        if (city==null) {
            return;
        }
        Gson gson = new Gson();
        LinkedList<DouyinCity>  cityHistory= gson.fromJson(
                getTikTokSearchCityHistoryJson(),
                new TypeToken<LinkedList<DouyinCity>>() {
                }.getType());
        if (cityHistory == null) {
            cityHistory = new LinkedList<>();
        }
        // Duplicate detection relies on DouyinCity.equals, because every stored entry is a freshly
        // parsed object and never the same instance as city.
        if (cityHistory.contains(city)) {
            cityHistory.remove(city);
        }
        if (cityHistory.size() >= 15) {
            cityHistory.removeLast();
        }
        cityHistory.addFirst(city);
        putString(TIKTOK_SEARCH_CITY_HISTORY, gson.toJson(cityHistory));
    }

    /**
     * The keyword list uses the same 15-entry cycle; null or empty keywords are ignored.
     */
    public static void putTikTokSearchHistoryKey(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        Gson gson = new Gson();
        LinkedList<String> optionHistory = gson.fromJson(
                getTikTokSearchHistoryJson(),
                new TypeToken<LinkedList<String>>() {
                }.getType());
        if (optionHistory == null) {
            optionHistory = new LinkedList<>();
        }
        if (optionHistory.contains(keyword)) {
            optionHistory.remove(keyword);
        }
        if (optionHistory.size() >= 15) {
            optionHistory.removeLast();
        }
        optionHistory.addFirst(keyword);
        putString(TIKTOK_SEARCH_HISTORY, gson.toJson(optionHistory));
    }
}
