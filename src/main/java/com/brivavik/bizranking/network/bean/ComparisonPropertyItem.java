/*
 * Read-only spec attribute whose getUnitValue builds one display string from value and unit.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

/**
 * 规格属性：k为属性名，v为属性值，unit为单位
 */
public class ComparisonPropertyItem {

    private String k;
    private String v;
    private String unit;

    public String getK() {
        return k;
    }

    public String getV() {
        return v;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * 属性值带上单位，例如 "15cm"
     */
    public String getUnitValue() {
        // A null or empty unit appends nothing: v "15" with unit "cm" gives "15cm", and with unit
        // null it gives "15".
        return v + (!TextUtils.isEmpty(unit) ? unit : "");
    }
}
