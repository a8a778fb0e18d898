/*
 * Int constants -1 through 3, with NEG_1 naming the value -1.
 */
package com.brivavik.bizranking.network.constant;

public interface DeepSearchAgentType {
    int AGENT_NEG_1 = -1;
    int AGENT_0 = 0;
    int AGENT_1 = 1;
    int AGENT_2 = 2;
    int AGENT_3 = 3;
}
