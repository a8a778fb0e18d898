/*
 * Wraps one int entry type, assigned once in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class ListBodyPartsByEntryTypeRequest {
    private int entryType;

    public ListBodyPartsByEntryTypeRequest(int entryType) {
        this.entryType = entryType;
    }
}
