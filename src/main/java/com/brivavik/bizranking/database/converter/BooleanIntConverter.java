/*
 * Room type converters that store a boolean as 1 or 0; when reading, only 1 becomes true.
 */
package com.brivavik.bizranking.database.converter;

import androidx.room.TypeConverter;

public class BooleanIntConverter {
    @TypeConverter
    public static int booleanToInt(boolean val) {
        return val ? 1 : 0;
    }

    @TypeConverter
    public static boolean intToBoolean(int val) {
        return val == 1;
    }
}
