package com.brivavik.bizranking.constant;

public interface ShortCutType {


    /**
     * Codes are listed out of numeric order and have gaps. Each name repeats its value.
     */
    int SHORTCUT_1 = 1;
    int SHORTCUT_31 = 31;
    int SHORTCUT_30 = 30;
    int SHORTCUT_29 = 29;
    int SHORTCUT_28 = 28;
    int SHORTCUT_27 = 27;
    int SHORTCUT_26 = 26;
    int SHORTCUT_25 = 25;
    int SHORTCUT_23 = 23;
    int SHORTCUT_20 = 20;
    int SHORTCUT_19 = 19;
    int SHORTCUT_18 = 18;
    int SHORTCUT_17 = 17;
    int SHORTCUT_16 = 16;
    int SHORTCUT_15 = 15;
    int SHORTCUT_9 = 9;
    int SHORTCUT_8 = 8;
    int SHORTCUT_7 = 7;
    int SHORTCUT_6 = 6;
    int SHORTCUT_3 = 3;
    int SHORTCUT_32 = 32;
    int SHORTCUT_33 = 33;
    int SHORTCUT_35 = 35;

}
