package com.brivavik.bizranking.constant;

public interface SearchDiscountScene {

    /**
     * Scene codes 1 and 2. Each name repeats its value.
     */
    int SCENE_1 = 1;
    int SCENE_2 = 2;
}
