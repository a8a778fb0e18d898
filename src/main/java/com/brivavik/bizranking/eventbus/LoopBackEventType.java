/*
 * Groups the integer codes used as event types; each constant's name ends in its own value, and
 * the values are sparse rather than consecutive.
 */
package com.brivavik.bizranking.eventbus;

/**
 * Interface fields are implicitly public static final compile-time constants, so they can serve as
 * case labels in a switch over EventMessage.getEventType().
 */
public interface LoopBackEventType {
    int eventType1 = 1;
    int eventType4 = 4;
    int eventType5 = 5;
    int eventType6 = 6;
    int eventType12 = 12;
    int eventType13 = 13;
    int eventType14 = 14;
    int eventType15 = 15;
    int eventType17 = 17;
    int eventType19 = 19;
    int eventType21 = 21;
    int eventType22 = 22;
    int eventType28 = 28;
    int eventType29 = 29;
    int eventType32 = 32;
    int eventType33 = 33;
    int eventType35 = 35;
    int eventType36 = 36;
    int eventType39 = 39;
    int eventType40 = 40;
    int eventType46 = 46;
    int eventType47 = 47;
    int eventType51 = 51;
    int eventType53 = 53;
    int eventType54 = 54;
    int eventType55 = 55;
    int eventType56 = 56;
    int eventType57 = 57;
    int eventType58 = 58;
    int eventType59 = 59;
    int eventType60 = 60;
    int eventType61 = 61;
    int eventType62 = 62;
    int eventType63 = 63;
    int eventType64 = 64;
    int eventType65 = 65;
    int eventType66 = 66;
    int eventType67 = 67;
    int eventType68 = 68;
    int eventType69 = 69;
    int eventType201 = 201;
}
