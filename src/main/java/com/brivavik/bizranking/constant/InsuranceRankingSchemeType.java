package com.brivavik.bizranking.constant;

/**
 * SCHEME_UNDEFINED is the literal string "undefined", not null or empty.
 */
public interface InsuranceRankingSchemeType {

    String SCHEME_UNDEFINED = "undefined";
    String SCHEME_A = "A";
    String SCHEME_B = "B";

}
