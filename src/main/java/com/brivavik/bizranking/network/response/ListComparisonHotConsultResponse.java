/*
 * Filters hot consult entries into a new list on each read.
 */
package com.brivavik.bizranking.network.response;

import android.text.TextUtils;

import com.brivavik.bizranking.network.bean.ComparisonHotConsult;

import java.util.ArrayList;
import java.util.List;

public class ListComparisonHotConsultResponse {
    private List<ComparisonHotConsult> hotConsults;

    public List<ComparisonHotConsult> getHotConsults() {
        List<ComparisonHotConsult> result = new ArrayList<>();
        if (hotConsults != null && !hotConsults.isEmpty()) {
            for (ComparisonHotConsult hotConsult : hotConsults) {
                // An entry is kept only if it is non-null, has a request id and has a title that
                // TextUtils.isEmpty finds neither null nor empty. A null or empty field gives an
                // empty list.
                if (null != hotConsult && null != hotConsult.getRequestId() && !TextUtils.isEmpty(hotConsult.getTitle())) {
                    result.add(hotConsult);
                }
            }
        }
        return result;
    }
}
