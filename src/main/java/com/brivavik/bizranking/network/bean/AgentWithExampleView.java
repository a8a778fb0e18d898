/*
 * Extends AgentDisplayView with a list of examples and passes agentType and title to the parent
 * constructor.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

@SuppressWarnings("unused")
public class AgentWithExampleView extends AgentDisplayView {

    public AgentWithExampleView(int agentType, String title) {
        super(agentType, title);
    }

    /**
     * getExamples returns this stored list itself.
     */
    private List<AgentExampleVO> examples;

    public List<AgentExampleVO> getExamples() {
        return examples;
    }

}
