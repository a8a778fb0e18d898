/*
 * Holds an evaluation summary for one goods item: an overall score with its label and appraisal,
 * drawback and highlight text, and a list of per-indicator scores. Each indicator keeps its score
 * as text and also offers a float view of it.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.BizrankingTextUtil;

import java.util.List;

public class ComparisonEvaluateSummaryNetworkView {
    private Long goodsId;
    private double overallScore;
    private String overallLabel;
    private String overallAppraisal;
    private String drawback;
    private String highlights;
    private List<ClassificationIndicator> classificationIndicators;

    public List<ClassificationIndicator> getClassificationIndicators() {
        return classificationIndicators;
    }

    public String getDrawback() {
        return drawback;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public String getHighlights() {
        return highlights;
    }

    public String getOverallAppraisal() {
        return overallAppraisal;
    }

    public String getOverallLabel() {
        return overallLabel;
    }

    public double getOverallScore() {
        return overallScore;
    }

    public static class ClassificationIndicator{
        private String target;
        private String score;

        public float getFloatScore() {
            // Parses only when BizrankingTextUtil.isNumber accepts the text, e.g. "8.5" gives
            // 8.5f; any text it rejects yields 0.
            if(BizrankingTextUtil.isNumber(score)){
                return Float.parseFloat(score);
            }else{
                return 0;
            }
        }

        public String getScore(){
            return score;
        }

        public String getTarget() {
            return target;
        }
    }
}
