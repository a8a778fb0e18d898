/*
 * Bundles what is shown about one comparison goods item: the goods itself, an editor, e-commerce
 * and other evaluations, its specs, an evaluation summary and a model-parameter flag. The lists
 * are returned as stored and may be null.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class ComparisonGoodsRelatedInfoView {
    private ComparisonGoodsView goods;

    private SimpleEditorView staff;

    private List<ComparisonGoodsCommerceEvaluationView> ecommerceEvaluations;

    private List<MultiEvaluationDisplayView> evaluations;

    private List<ComparisonGoodsSpecView> specs;

    private ComparisonEvaluateSummaryNetworkView evaluateSummary;

    /**
     * Primitive boolean, so it reads false when never filled.
     */
    private boolean existModelParam;

    public List<ComparisonGoodsCommerceEvaluationView> getEcommerceEvaluations() {
        return ecommerceEvaluations;
    }

    public ComparisonEvaluateSummaryNetworkView getEvaluateSummary() {
        return evaluateSummary;
    }

    public List<MultiEvaluationDisplayView> getEvaluations() {
        return evaluations;
    }

    public ComparisonGoodsView getGoods() {
        return goods;
    }

    public List<ComparisonGoodsSpecView> getSpecs() {
        return specs;
    }

    public SimpleEditorView getStaff() {
        return staff;
    }

    public boolean isExistModelParam() {
        return existModelParam;
    }
}
