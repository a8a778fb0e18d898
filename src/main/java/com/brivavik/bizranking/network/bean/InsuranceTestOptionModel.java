/*
 * Records which option was picked for which question and whether it was correct; it is built only
 * through its constructor and has no getters.
 */
package com.brivavik.bizranking.network.bean;

/**
 * 选项被选中的情况
 */

public class InsuranceTestOptionModel {

    private Integer questionId;
    private Integer optionId;
    private boolean isCorrect;

    public InsuranceTestOptionModel(Integer questionId, Integer optionId, boolean isCorrect) {
        this.questionId = questionId;
        this.optionId = optionId;
        this.isCorrect = isCorrect;
    }
}
