package com.brivavik.bizranking.database.converter;

import androidx.room.TypeConverter;

// Stores null as 0 and reads 0 back as null.
public class IntegerConverter {
    /**
     * Callers cannot tell a stored 0 from a stored null, since both read back as null.
     */
    @TypeConverter
    public static int integerToInt(Integer integer) {
        return integer == null ? 0 : integer;
    }

    @TypeConverter
    public static Integer intToInteger(int value) {
        return value == 0 ? null : value;
    }
}
