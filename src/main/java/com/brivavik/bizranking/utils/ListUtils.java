/*
 * Returns a new list with null elements filtered out, or a fresh empty ArrayList for null or empty
 * input, so callers never receive null.
 */
package com.brivavik.bizranking.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class ListUtils {

    /**
     * 去除null的对象，并返回可用的list
     */
    public static <T> List<T> removeNullObject(List<T> list) {
        if (list != null && !list.isEmpty()) {
            return list.stream().filter(Objects::nonNull).collect(Collectors.toList());
        } else {
            return new ArrayList<T>();
        }
    }
}
