/*
 * Mutable holder for a titled group of evaluations keyed by a second-level category id. Every
 * field has a plain getter and setter with no defaults or checks.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class EvaluationGroup {

    private List<Evaluation> evaluations;
    private String secondCategoryId;
    private String title;

    public List<Evaluation> getEvaluations(){
        return evaluations;
    }

    public String getSecondCategoryId(){
        return secondCategoryId;
    }

    public String getTitle(){
        return title;
    }

    public void setEvaluations(List<Evaluation> evaluations) {
        this.evaluations = evaluations;
    }

    public void setSecondCategoryId(String secondCategoryId) {
        this.secondCategoryId = secondCategoryId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
