package com.brivavik.bizranking.database.converter;

import androidx.room.TypeConverter;

// Stores null as 0 and reads 0 back as null.
public class LongConverter {
    /**
     * A timestamp of 0 and a missing timestamp are stored the same way and both read back as null.
     */
    @TypeConverter
    public static long longObjectToLong(Long time) {
        return time == null ? 0 : time;
    }

    @TypeConverter
    public static Long longToLongObject(long time) {
        return time == 0 ? null : time;
    }
}
