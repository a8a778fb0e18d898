/*
 * Holds a list of EvaluationSampleViewGroup entries in sampleGroupList, which its getter returns
 * as stored, with no copy.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.EvaluationSampleViewGroup;

import java.util.List;

public class EvaluationSampleViewGroupListResponse {
    private List<EvaluationSampleViewGroup> sampleGroupList;

    public List<EvaluationSampleViewGroup> getSampleGroupList() {
        return sampleGroupList;
    }
}
