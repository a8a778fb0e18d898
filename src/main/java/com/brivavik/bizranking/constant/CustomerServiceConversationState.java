/*
 * Integer states for a customer-service conversation: 0 is none, 1 is open and 2 is closed.
 */
package com.brivavik.bizranking.constant;

public interface CustomerServiceConversationState {

    int stateNone = 0;
    int stateOpen = 1;
    int stateClosed = 2;
}
