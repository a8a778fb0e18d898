/*
 * String identifiers for ad zones. Plain numeric ids, the word "video" and "feed-" prefixed ids
 * all share one String type. The numeric set has gaps: 10–13, 15 and 17 have no constant. The
 * declaration order also differs from numeric order in places, for example 24 follows 25 and 26–28
 * run backwards, so look a value up by its string rather than by its position.
 */
package com.brivavik.bizranking.constant;

public interface KaolaAdzoneId {

    String adzone1 = "1";
    String adzone2 = "2";
    String adzone3 = "3";
    String adzone4 = "4";
    String adzone5 = "5";
    String adzone6 = "6";
    String adzone7 = "7";
    String adzone8 = "8";
    String adzone9 = "9";
    String adzone14 = "14";
    String adzone16 = "16";
    String adzone18 = "18";
    String adzone19 = "19";
    String adzone20 = "20";
    String adzone21 = "21";
    String adzone22 = "22";
    String adzone23 = "23";
    String adzone25 = "25";
    String adzone24 = "24";
    String adzone28 = "28";
    String adzone27 = "27";
    String adzone26 = "26";
    String adzone29 = "29";
    String adzone30 = "30";
    String adzoneVideo = "video";
    String adzone31 = "31";
    String adzone32 = "32";
    String adzone33 = "33";
    String adzone34 = "34";
    String adzone35 = "35";

    /**
     * Feed ids are "feed-" plus a number, and only 0–7, 14, 16–22 and 28–31 are declared. Other
     * numbers have no constant here.
     */
    String adzoneFeed0 = "feed-0";
    String adzoneFeed1 = "feed-1";
    String adzoneFeed2 = "feed-2";
    String adzoneFeed3 = "feed-3";
    String adzoneFeed4 = "feed-4";
    String adzoneFeed5 = "feed-5";
    String adzoneFeed6 = "feed-6";
    String adzoneFeed7 = "feed-7";
    String adzoneFeed16 = "feed-16";
    String adzoneFeed17 = "feed-17";
    String adzoneFeed18 = "feed-18";
    String adzoneFeed19 = "feed-19";
    String adzoneFeed20 = "feed-20";
    String adzoneFeed21 = "feed-21";
    String adzoneFeed22 = "feed-22";
    String adzoneFeed28 = "feed-28";
    String adzoneFeed29 = "feed-29";
    String adzoneFeed30 = "feed-30";
    String adzoneFeed31 = "feed-31";
    String adzoneFeed14 = "feed-14";
}
