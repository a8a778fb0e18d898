/*
 * Evaluation detail response with a statement string and three status flags; getters return the
 * fields unchanged.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Evaluation;

import java.io.Serializable;

/**
 * @description 获取评测详情
 */

public class GetEvaluationDetailResponse implements Serializable {
    /**
     * The class is Serializable and this field is not transient, so serializing a response also
     * writes the Evaluation, which must itself be serializable.
     */
    private Evaluation evaluation;
    private String statement;
    private boolean shared;
    private boolean stared;
    private boolean existHighCommissionGood;

    public Evaluation getEvaluation() {
        return evaluation;
    }

    public String getStatement() {
        return statement;
    }

    public boolean isExistHighCommissionGood() {
        return existHighCommissionGood;
    }

    public boolean isShared() {
        return shared;
    }

    public boolean isStared() {
        return stared;
    }

}
