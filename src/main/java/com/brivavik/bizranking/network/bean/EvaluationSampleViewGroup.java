/*
 * Groups a list of EvaluationSampleView objects under a tag string and exposes both through
 * read-only getters.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class EvaluationSampleViewGroup {

    private String tag;
    private List<EvaluationSampleView> sampleList;

    public List<EvaluationSampleView> getSampleList() {
        return sampleList;
    }

    public String getTag() {
        return tag;
    }
}
