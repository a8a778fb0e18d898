/*
 * Maps a numeric category type to its localized short name from string resources.
 */
package com.brivavik.bizranking.constant;

import android.content.Context;

import com.brivavik.bizranking.R;

/**
 * 板块类型对应的名称
 */
public class CategoryLabels {

    /**
     * Short name of a categoryType as a search tab shows it. A type with no name gives "".
     */
    public static String getCategoryLabel(Context context, int categoryType) {
        // Only types 0 and 4 through 11 have labels; 1, 2, 3, negatives and anything above 11 fall
        // to the empty string. For example, categoryType 5 reads R.string.hotel, while 3 returns
        // "" without touching the context.
        switch (categoryType) {
            case 0:
                return context.getString(R.string.commodity);
            case 4:
                return context.getString(R.string.restaurant);
            case 5:
                return context.getString(R.string.hotel);
            case 6:
                return context.getString(R.string.tour);
            case 7:
                return context.getString(R.string.recreation);
            case 8:
                return context.getString(R.string.school);
            case 9:
                return context.getString(R.string.beauty_medicine);
            case 10:
                return context.getString(R.string.hospital);
            case 11:
                return context.getString(R.string.decoration);
            default:
                return "";
        }
    }
}
