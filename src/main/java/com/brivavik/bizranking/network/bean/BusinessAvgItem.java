/*
 * Entry rendered as name immediately followed by currencyAvg; Business.getAvgList joins these with
 * "/".
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class BusinessAvgItem implements Serializable {
    private String name;
    private String currencyAvg;
    private float avg;

    @Override
    public String toString() {
        // A null field is concatenated as the text "null".
        return name + currencyAvg;
    }
}
