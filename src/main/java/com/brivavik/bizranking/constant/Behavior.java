package com.brivavik.bizranking.constant;

/**
 * Behavior names are case-sensitive strings. "shareApp" is camel case, while the others are lower
 * case.
 */
public interface Behavior {

    String BEHAVIOR_GUIDE = "guide";
    String BEHAVIOR_SHARE = "share";
    String BEHAVIOR_READ = "read";
    String BEHAVIOR_SHARE_APP = "shareApp";
    String BEHAVIOR_DRAW = "draw";
    String BEHAVIOR_CONVERT = "convert";
    String BEHAVIOR_CLICK = "click";
    String BEHAVIOR_REQUEST = "request";


}
