/*
 * One entry of a mixed list that is either an agent or a group, with displayType telling which,
 * plus its example entries.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

@SuppressWarnings("unused")
public class AgentDisplayItemView {

    /**
     * Values for displayType; because TYPE_AGENT is 0, an unset displayType equals TYPE_AGENT.
     */
    public static class DisplayType {
        public static final int TYPE_AGENT = 0;
        public static final int TYPE_GROUP = 1;
    }

    private int displayType;

    private AgentDisplayView agent;

    private AgentGroupDisplayView group;

    private List<AgentExampleVO> examples;

    public AgentDisplayView getAgent() {
        return agent;
    }

    public int getDisplayType() {
        return displayType;
    }

    public List<AgentExampleVO> getExamples() {
        return examples;
    }

    public AgentGroupDisplayView getGroup() {
        return group;
    }

}
