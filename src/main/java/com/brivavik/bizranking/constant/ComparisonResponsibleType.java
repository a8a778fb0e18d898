/*
 * Two integer codes for comparison responsibility: 0 is self and 1 is shared.
 */
package com.brivavik.bizranking.constant;

public interface ComparisonResponsibleType {

    int responsibleSelf = 0;
    int responsibleShared = 1;
}
