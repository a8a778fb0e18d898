package com.brivavik.bizranking.constant;

public interface NotificationMessageScene {

    /**
     * Scene codes 0 and 1. Each name repeats its value.
     */
    int SCENE_0 = 0;
    int SCENE_1 = 1;

}
