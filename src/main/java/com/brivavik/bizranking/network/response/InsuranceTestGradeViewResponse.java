/*
 * Carries one InsuranceTestGradeView. The class has no setter, and its getter returns the field as
 * stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.InsuranceTestGradeView;

public class InsuranceTestGradeViewResponse {
    private InsuranceTestGradeView gradeView;
    public InsuranceTestGradeView getGradeView() {
        return  gradeView;
    }
}
