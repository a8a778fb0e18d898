/*
 * Read-only pair of two strings, k and v, exposed only through getters.
 */
package com.brivavik.bizranking.network.bean;

public class InsuranceRankingTagItem {

    private String k;
    private String v;

    public String getK() {
        return k;
    }

    public String getV() {
        return v;
    }
}
