package com.brivavik.bizranking.constant;

public interface SourceType {

    /**
     * Only code 4 is defined here, and its name repeats its value.
     */
    int SOURCE_4 = 4;

}
