package com.brivavik.bizranking.constant;

/**
 * Entry codes start at 0. Each name repeats its value.
 */
public interface HospitalFindRoomEntryType {

    int ENTRY_0 = 0;
    int ENTRY_1 = 1;
    int ENTRY_2 = 2;

}
