package com.brivavik.bizranking.constant;

/**
 * 拼多多推广位Id
 */
public interface PddAdzoneId {

    /**
     * Ids are strings, so "1" and "01" differ. The feed and video zones use text forms:
     * feedAdzone7 is "feed-7", which never equals adzone7's "7", even though both names contain 7.
     */
    String adzone1 = "1";
    String adzone2 = "2";
    String adzone3 = "3";
    String adzone4 = "4";
    String adzone5 = "5";
    String adzone6 = "6";
    String adzone7 = "7";
    String adzone8 = "8";
    String adzone9 = "9";
    String adzone19 = "19";
    String adzone21 = "21";
    String adzone22 = "22";
    String adzone23 = "23";
    String adzone24 = "24";
    String adzone25 = "25";
    String adzone26 = "26";
    String adzone27 = "27";
    String adzone28 = "28";
    String adzone30 = "30";
    String adzone31 = "31";
    String adzone32 = "32";
    String adzone34 = "34";
    String adzone35 = "35";
    String adzone36 = "36";
    String adzone37 = "37";
    String adzone38 = "38";

    String feedAdzone7 = "feed-7";
    String feedAdzone19 = "feed-19";
    String feedAdzone20 = "feed-20";
    String feedAdzone21 = "feed-21";
    String feedAdzone22 = "feed-22";
    String feedAdzone28 = "feed-28";
    String feedAdzone29 = "feed-29";

    String adzoneVideo = "video";


}
