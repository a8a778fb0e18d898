/*
 * One decoration process step with a project name, a step type, extended readings and an
 * owner-participation flag.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;
import java.util.Objects;

public class DecorationProcessItem {

    private List<ExtendedReading> extendedReadings;
    private String project;
    private Boolean recommendOwnerParticipation;
    private String stepType;

    public List<ExtendedReading> getExtendedReadings() {
        return ListUtils.removeNullObject(extendedReadings);
    }

    public String getProject() {
        return project;
    }

    public String getStepType() {
        return stepType;
    }

    /**
     * Only Boolean.TRUE counts; a null flag reads as false.
     */
    public boolean isRecommendOwnerParticipation() {
        return Objects.equals(Boolean.TRUE, recommendOwnerParticipation);
    }
}
