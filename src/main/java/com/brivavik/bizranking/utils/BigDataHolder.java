/*
 * Shared process-wide store that passes large objects between screens by string key. It holds each
 * value only through a WeakReference, so a value survives only while something else still
 * references it strongly.
 */
package com.brivavik.bizranking.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BigDataHolder {
    private Map dataList = new HashMap<>();
    private volatile static BigDataHolder instance = null;

    public static final String SPECIAL_TOPIC_SECTIONS = "special_topic_sections";
    public static final String CITY_BOOKING_VIEWS = "city_booking_views";
    public static final String SINGLE_CITY_BOOKINGS = "single_city_bookings";

    /**
     * 获取单例
     */
    public static BigDataHolder get() {
        // Double-checked locking: volatile on instance makes the fully built holder visible to
        // other threads before they skip the lock.
        if (instance == null) {
            synchronized (BigDataHolder.class) {
                if (instance == null){
                    instance = new BigDataHolder();
                }
            }
        }
        return instance;
    }

    public Object getData(String key) {
        WeakReference reference = (WeakReference) dataList.get(key);
        // Returns null both for a key that was never set and for a value that has already been
        // garbage-collected, so callers must handle null.
        return null == reference ? null : reference.get();
    }

    /**
     * 设置对象
     */
    public void setData(String key, Object object) {
        // Setting the same key again replaces the previous reference, and storing null gives a
        // reference that always reads back as null.
        WeakReference reference = new WeakReference(object);
        dataList.put(key, reference);
    }
}
