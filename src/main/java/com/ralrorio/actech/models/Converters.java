package com.ralrorio.actech.models;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Room type converters: a Date is stored as its timestamp in milliseconds.
 */
public class Converters {

    @TypeConverter
    public static Date fromTimestamp(Long value) {
        // Null passes through in both directions, so a null date column stays null.
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
