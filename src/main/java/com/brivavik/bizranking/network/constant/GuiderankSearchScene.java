/*
 * Int constants 0 through 4, implicitly public static final as interface fields.
 */
package com.brivavik.bizranking.network.constant;

public interface GuiderankSearchScene {
    int SCENE_0 = 0;
    int SCENE_1 = 1;
    int SCENE_2 = 2;
    int SCENE_3 = 3;
    int SCENE_4 = 4;
}
