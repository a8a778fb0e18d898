/*
 * Holds regular expressions for one platform user type and tests URLs against them.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 平台正则
 */
public class PlatformLinkPattern implements Serializable {
    private List<String> patterns;
    /**
     * 分平台
     */
    private int userType;

    /**
     * Returns the first non-empty pattern whose regex occurs anywhere in url. It uses find, not a
     * full match. It returns an empty string when nothing matches or the list is null or empty.
     * Patterns are compiled on every call, so an invalid regex throws PatternSyntaxException and a
     * null url throws NullPointerException from matcher.
     */
    public String findMatchedPattern(String url) {
        if (patterns != null && !patterns.isEmpty()) {
            for (String pattern : patterns) {
                if (!TextUtils.isEmpty(pattern)) {
                    Pattern compile = Pattern.compile(pattern);
                    Matcher matcher = compile.matcher(url);
                    if (matcher.find()) {
                        return pattern;
                    }
                }
            }
        }
        return "";
    }

    public List<String> getPatterns() {
        return patterns;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * Null and empty lists both count as empty. Lists that hold only empty strings are not empty
     * here, even though findMatchedPattern skips those entries.
     */
    public boolean isEmpty() {
        return patterns == null || patterns.isEmpty();
    }
}
