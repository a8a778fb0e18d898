package com.brivavik.bizranking.constant;

/**
 * 京东推广位Id
 */
public interface JdAdzoneId {

    /**
     * Ids are two-digit strings, and leading zeros count, so "01" never equals "1".
     */
    String adzone00 = "00";
    String adzone01 = "01";
    String adzone02 = "02";
    String adzone03 = "03";
    String adzone11 = "11";
    String adzone12 = "12";
    String adzone19 = "19";
    String adzone21 = "21";
    String adzone23 = "23";
    String adzone24 = "24";
    String adzone25 = "25";

}
