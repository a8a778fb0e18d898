/*
 * Keeps one process-wide map from string keys to objects, reached through getInstance(). Every
 * read and write is synchronized on that single instance, so threads see each other's puts and
 * removes.
 */
package com.brivavik.bizranking.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内的临时数据，按 key 存取，进程结束即丢失。
 */
public class MemoryDataCenter {

    private static final MemoryDataCenter instance = new MemoryDataCenter();

    private final Map<String, Object> data = new HashMap<>();

    public static MemoryDataCenter getInstance() {
        return instance;
    }

    /**
     * Putting under an existing key replaces the old value; HashMap also accepts null values, so a
     * stored null reads the same as a missing key in getObject.
     */
    public synchronized void put(String key, Object value) {
        data.put(key, value);
    }

    /**
     * Null when nothing is stored under the key.
     */
    public synchronized Object getObject(String key) {
        return data.get(key);
    }

    public synchronized void remove(String key) {
        data.remove(key);
    }
}
