/*
 * Filters category page icons each time they are read, and the rule depends on the app-level
 * channel check.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.network.bean.CategoryPageIconInfo;

import java.util.List;
import java.util.stream.Collectors;

public class ListCategoryPageIconInfoResponse {
    private List<CategoryPageIconInfo> icons;

    /**
     * Keeps entries that are non-null, have a categoryType of 12 or less, and are not type 3. When
     * the channel check is true, type 2 is also dropped. For example, types [1, 2, 3, 13, null]
     * give [1, 2] normally and [1] when the check is true. Each call builds a new list, and icons
     * must not be null.
     */
    public List<CategoryPageIconInfo> getIcons() {
        if (BizrankingApp.getInstance().isBaiduOrXiaomiChannel()) {
            return icons.stream().filter(categoryPageIconInfo -> categoryPageIconInfo != null && categoryPageIconInfo.getCategoryType() <= 12 && categoryPageIconInfo.getCategoryType() != 2 && categoryPageIconInfo.getCategoryType() != 3).collect(Collectors.toList());
        } else {
            return icons.stream().filter(categoryPageIconInfo -> categoryPageIconInfo != null && categoryPageIconInfo.getCategoryType() <= 12 && categoryPageIconInfo.getCategoryType() != 3).collect(Collectors.toList());
        }
    }
}
