/*
 * Holds one string key constant; interface fields are implicitly public static final.
 */
package com.brivavik.bizranking.network.constant;

public interface ApiKey {
    String JD_API_SECRET = "JdApiSecret";
}
