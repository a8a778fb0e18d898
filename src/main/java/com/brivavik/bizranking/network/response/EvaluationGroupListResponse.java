/*
 * Holds a list of evaluation groups and returns the stored list itself, which may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.EvaluationGroup;

import java.util.List;

public class EvaluationGroupListResponse {

    private List<EvaluationGroup> groups;

    public List<EvaluationGroup> getGroups() {
        return groups;
    }
}
