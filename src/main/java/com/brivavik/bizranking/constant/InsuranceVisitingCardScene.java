/*
 * Integer scene codes for insurance visiting cards: 0 is default, 2 is share and 3 is collect.
 */
package com.brivavik.bizranking.constant;

public interface InsuranceVisitingCardScene {
    int sceneDefault = 0;
    int sceneShare = 2;
    int sceneCollect = 3;
}
