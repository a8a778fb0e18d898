/*
 * Wraps one InsuranceCategoryExpandView named expandView, exposed read-only through its getter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.InsuranceCategoryExpandView;

public class ExpandFirstCategoryResponse {
    private InsuranceCategoryExpandView expandView;

    public InsuranceCategoryExpandView getExpandView() {
        return expandView;
    }
}
